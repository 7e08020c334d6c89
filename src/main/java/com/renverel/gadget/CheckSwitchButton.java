/*
 * A switch-style button that redraws its own text, text color and background whenever its checked
 * state changes.
 */
package com.renverel.gadget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.renverel.app.R;

/**
 * 开关按钮: 开为绿色, 关为灰色
 */
public class CheckSwitchButton extends CompoundButton {

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Called explicitly so a new button shows the off text and grey background rather than the
		// default look.
		setChecked(false);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setText(checked ? "开" : "关");
		setTextColor(Color.WHITE);
		// Green when checked and grey otherwise; the text is always white.
		setBackgroundColor(checked ? getResources().getColor(R.color.green) : Color.GRAY);
	}
}
