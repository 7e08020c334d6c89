/*
 * Sets the status bar colour of an activity's window, either as a darkened solid colour or as
 * transparent with the content drawn behind it.
 */
package com.renverel.utis;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

	// alpha: 0(原色)到255(黑色)
	public static void setColor(Activity activity, int color, int alpha) {
		// a scales each channel: alpha 51 gives 0.8, so a red of 200 becomes 160.
		float a = 1 - alpha / 255f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a),
				(int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
	}

	public static void setTransparent(Activity activity) {
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
	}
}
