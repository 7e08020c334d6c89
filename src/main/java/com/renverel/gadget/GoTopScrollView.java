/*
 * ScrollView that shows a back-to-top button once the content is scrolled down and hides it at the
 * top. setScrollListener must be called to attach the button; until then onScrollChanged only
 * scrolls.
 */
package com.renverel.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 向下滚动后显示返回顶部按钮
 */
public class GoTopScrollView extends ScrollView {
	private ImageView goTopBtn;

	public GoTopScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ImageView goTopBtn) {
		this.goTopBtn = goTopBtn;
		goTopBtn.setVisibility(View.GONE);
		goTopBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				smoothScrollTo(0, 0);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (goTopBtn != null) {
			// t is the new vertical offset, so any value above 0 shows the button.
			goTopBtn.setVisibility(t > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
