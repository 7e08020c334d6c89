/*
 * A static screen that shows the developer team layout under a green status bar; its back icon
 * closes the activity.
 */
package com.renverel.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renverel.utis.StatusBarUtil;

/**
 * 开发团队
 */
public class DeveloperTeamActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.developer_team);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
