/*
 * Shows a branch's name and address from intent extras and hands its coordinates to an external
 * map app. One click handler serves both the back icon and the map button and tells them apart by
 * view id.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renverel.utis.StatusBarUtil;

/**
 * 分院地址, 地图交给手机的地图应用
 */
public class TheBranchMapActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.branch_map);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		((TextView) findViewById(R.id.te_branchname)).setText(getIntent().getStringExtra("branchname"));
		((TextView) findViewById(R.id.te_adress)).setText(getIntent().getStringExtra("address"));
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_open_map).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_open_map:
			// Builds a geo URI from the coordinate extras. For example, lat "30.1", lon "120.2"
			// and name "B" give geo:30.1,120.2?q=30.1,120.2(B), which asks the map app for a pin
			// labelled with the branch name.
			String location = getIntent().getStringExtra("mLat") + "," + getIntent().getStringExtra("mLon");
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + location + "?q=" + location + "("
					+ getIntent().getStringExtra("branchname") + ")")));
			break;
		}
	}
}
