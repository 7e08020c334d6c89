/*
 * A loading dialog that shows a frame animation and a message line; the animation resource passed
 * in becomes the image's background.
 */
package com.renverel.gadget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverel.app.R;

/**
 * 加载框: 帧动画加文字
 */
public class CustomProgressDialog extends Dialog {
	private ImageView img_loading;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context, R.style.UpdateErrorFinishDialog);
		setContentView(R.layout.custom_progress_dialog);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		// animRes must be an animation-list drawable, because show casts the background to
		// AnimationDrawable.
		img_loading.setBackgroundResource(animRes);
		((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
	}

	@Override
	public void show() {
		// The animation is started after the dialog is shown, so it runs in a visible window.
		super.show();
		((AnimationDrawable) img_loading.getBackground()).start();
	}
}
