/*
 * Shows the saved date of the last period and a predicted next one, found by stepping forward in
 * 28-day cycles. It reads the date string from the "Aunt" preferences, which must hold it in the
 * same pattern this screen parses. The reset button opens the date setter and closes this screen.
 */
package com.renverel.aunt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renverel.app.R;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 大姨妈: 上次月经日期和按28天周期推算的下次日期
 */
public class AuntMainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aunt_main);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
		// The preference must hold lastDate, because toString is called on it directly.
		String lastDate = new SharePreferenceTools(this).readSharedPreference("Aunt").get("lastDate").toString();
		((TextView) findViewById(R.id.te_last_date)).setText(lastDate);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar next = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		try {
			next.setTime(format.parse(lastDate));
			// Formatting and then parsing drops the time of day, so today is compared at midnight.
			// If parsing fails, next keeps the current time.
			today.setTime(format.parse(format.format(today.getTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Always adds at least one cycle, then keeps adding until next is no longer before today.
		// For example, a last date 50 days ago gives day -22 (still past) and then day +6. A last
		// date of today gives 28 days ahead.
		do {
			next.add(Calendar.DAY_OF_MONTH, 28);
		} while (next.before(today));
		((TextView) findViewById(R.id.te_next_date)).setText(format.format(next.getTime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_reset:
			// Finishing here means saving in the setter opens a fresh instance of this screen.
			startActivity(new Intent(this, SetMenstruationDate.class));
			finish();
			break;
		}
	}
}
