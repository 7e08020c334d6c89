/*
 * Shows the fixed report-comparison layout under a green status bar; the back image is its only
 * control and it closes the activity.
 */
package com.renverel.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.renverel.utis.StatusBarUtil;

public class MyReportCompareActivity extends Activity implements
		View.OnClickListener {
	private ImageView report_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_report_compare);
		init();
	}

	/**
	 * The first argument to setColor is the activity whose status bar is coloured, and the colour
	 * comes from the app resources.
	 */
	public void init() {
		StatusBarUtil.setColor(MyReportCompareActivity.this, getResources()
				.getColor(R.color.green), 0);
		report_back = (ImageView) findViewById(R.id.report_back);
		report_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Only the back image has this activity as its listener, so every other id falls into the
		// empty default.
		switch (arg0.getId()) {
		case R.id.report_back:
			finish();
			break;
		default:
			break;
		}

	}
}
