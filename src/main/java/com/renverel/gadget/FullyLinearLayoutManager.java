/*
 * Makes a RecyclerView as tall as all of its rows together, for use inside a scrolling parent.
 * Auto-measure is switched off so that the onMeasure below runs; it measures each item in turn and
 * adds up their heights.
 */
package com.renverel.gadget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 测量全部条目, 用于ScrollView中的RecyclerView
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
		setAutoMeasureEnabled(false);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int width = View.MeasureSpec.getSize(widthSpec);
		int height = getPaddingTop() + getPaddingBottom();
		Rect insets = new Rect();
		for (int i = 0; i < state.getItemCount(); i++) {
			View row = recycler.getViewForPosition(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) row.getLayoutParams();
			calculateItemDecorationsForChild(row, insets);
			// Width follows the parent spec, less padding, decoration insets and margins. Height
			// is UNSPECIFIED so each row reports its natural size.
			row.measure(getChildMeasureSpec(width, getPaddingLeft() + getPaddingRight() + insets.left + insets.right
					+ params.leftMargin + params.rightMargin, params.width, false),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight() + insets.top + insets.bottom + params.topMargin + params.bottomMargin;
			// Handing the row back lets the later layout pass reuse it instead of creating it
			// again.
			recycler.recycleView(row);
		}
		setMeasuredDimension(width, height);
	}
}
