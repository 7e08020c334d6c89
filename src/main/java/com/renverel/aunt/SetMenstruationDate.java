/*
 * Lets the user pick the first day of the last period and stores it for the cycle screen. The date
 * text starts at today, in the pattern AuntMainActivity parses, and the picker dialog is given
 * that text view. Saving writes the isAunt flag and the shown date string to the "Aunt"
 * preferences, then opens the cycle screen and closes this one.
 */
package com.renverel.aunt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renverel.app.R;
import com.renverel.utis.DateTimePickDialogUtil;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置上次月经的第一天, 保存到 "Aunt" (isAunt, lastDate)
 */
public class SetMenstruationDate extends Activity implements View.OnClickListener {
	private TextView te_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_menstruation_date);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		te_date = (TextView) findViewById(R.id.te_date);
		// The pattern must match the one AuntMainActivity uses to parse lastDate.
		te_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
		te_date.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.te_date:
			// The picker is seeded with the text currently shown and receives the text view
			// itself.
			new DateTimePickDialogUtil(this, te_date.getText().toString()).dateTimePicKDialog(te_date, this);
			break;
		case R.id.btn_save:
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("isAunt", true);
			// Saves the shown text as it is, so whatever te_date displays at save time becomes
			// lastDate.
			map.put("lastDate", te_date.getText().toString());
			new SharePreferenceTools(this).writeSharedPreference("Aunt", map);
			// Finishing after starting the cycle screen means pressing back there does not return
			// here.
			startActivity(new Intent(this, AuntMainActivity.class));
			finish();
			break;
		}
	}
}
