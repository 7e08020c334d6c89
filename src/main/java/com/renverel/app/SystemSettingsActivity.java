/*
 * Settings screen with two switches and a back button. Both switches are turned on before the
 * listener is attached, so that initial state never reaches onCheckedChanged. After that, each
 * change is applied back to the same switch and nothing is stored. While the views are set up, it
 * also reads the "Userinfo1" map through SharePreferenceTools.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.renverel.gadget.CheckSwitchButton;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;

import java.util.Map;

/**
 * 系统设置
 *
 */
public class SystemSettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private CheckSwitchButton operationSwithcButton, messageSwithcButton;
	private SharePreferenceTools spt;
	private ImageView img_back;
	private Intent intent;
	Map<String, ?> userinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题栏
		setContentView(R.layout.setting);
		initView();
	}
	private void initView() {
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.green),0);
		spt=new SharePreferenceTools(this);
		// The map is read once here; onResume does not reload it.
		userinfo = spt.readSharedPreference("Userinfo1");
		operationSwithcButton = (CheckSwitchButton) findViewById(R.id.operationSwithcButton);
		messageSwithcButton = (CheckSwitchButton) findViewById(R.id.messageSwithcButton);
		img_back = (ImageView)findViewById(R.id.img_back);
		// This must stay before setOnCheckedChangeListener, or these two calls would run
		// onCheckedChanged.
		messageSwithcButton.setChecked(true);
		operationSwithcButton.setChecked(true);
		img_back.setOnClickListener(this);
		operationSwithcButton.setOnCheckedChangeListener(this);
		messageSwithcButton.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_back:
			finish();
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each branch sets the switch to the value it has just changed to, so the shown state
		// follows the user's tap.
		switch (buttonView.getId()) {
		case R.id.operationSwithcButton:
			if(isChecked){
				operationSwithcButton.setChecked(true);
			}else{
				operationSwithcButton.setChecked(false);
			}
			break;
		case R.id.messageSwithcButton:
			if(isChecked){
				messageSwithcButton.setChecked(true);
			}else{
				messageSwithcButton.setChecked(false);
			}
			break;
		default:
			break;
		}
	}
}
