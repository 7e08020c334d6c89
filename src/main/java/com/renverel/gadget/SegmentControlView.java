/*
 * Two-segment tab bar built from plain TextViews, one per entry in TEXTS, which share the row
 * width equally through weight 1. A click first selects that segment and then notifies the
 * optional listener with its index. The first segment starts out selected.
 */
package com.renverel.gadget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverel.app.R;

/**
 * 两段的选项卡: 报告摘要 / 详细报告
 */
public class SegmentControlView extends LinearLayout {
	private static final String[] TEXTS = { "报告摘要", "详细报告" };
	private TextView[] segments = new TextView[TEXTS.length];
	private onSegmentControlViewClickListener listener;

	public SegmentControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < TEXTS.length; i++) {
			// Copied to a final local so that each anonymous click handler keeps its own index.
			final int index = i;
			segments[i] = new TextView(context);
			segments[i].setText(TEXTS[i]);
			segments[i].setGravity(Gravity.CENTER);
			segments[i].setPadding(20, 10, 20, 10);
			segments[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					if (listener != null) {
						listener.onSegmentControlViewClick(v, index);
					}
				}
			});
			addView(segments[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		select(0);
	}

	/**
	 * Restyles every segment on each call: the chosen one gets a white background and green text,
	 * and the rest get a transparent background and white text.
	 */
	private void select(int index) {
		for (int i = 0; i < segments.length; i++) {
			segments[i].setSelected(i == index);
			segments[i].setBackgroundColor(i == index ? Color.WHITE : Color.TRANSPARENT);
			segments[i].setTextColor(i == index ? getResources().getColor(R.color.green) : Color.WHITE);
		}
	}

	public void setOnSegmentControlViewClickListener(onSegmentControlViewClickListener listener) {
		this.listener = listener;
	}

	public interface onSegmentControlViewClickListener {
		void onSegmentControlViewClick(View v, int index);
	}
}
