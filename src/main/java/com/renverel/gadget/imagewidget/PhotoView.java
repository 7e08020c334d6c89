/*
 * ImageView that scales itself with a two-finger pinch, keeping the scale between 1x and 3x.
 * getInfo reports its on-screen bounds as an ImageInfo. touchEnable turns pinch handling off while
 * normal touch handling still runs.
 */
package com.renverel.gadget.imagewidget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片
 */
public class PhotoView extends ImageView {
	private boolean touchEnable = true;
	private ScaleGestureDetector scaleDetector;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// For example, at 2.5x a pinch factor of 1.4 gives 3.5, which is clamped to 3.
				float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), 3f));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	public ImageInfo getInfo() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		return new ImageInfo(location[0], location[1], getWidth(), getHeight());
	}

	public void touchEnable(boolean enable) {
		touchEnable = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnable) {
			scaleDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
