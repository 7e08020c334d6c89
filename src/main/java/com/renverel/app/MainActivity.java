/*
 * Hosts the main screen's four bottom tabs. Each tab is a fragment, added to one container the
 * first time it is chosen and shown or hidden after that, never replaced, so each keeps its state
 * across switches. setTabSelection runs every switch as a single transaction: reset all icons,
 * hide every existing fragment, then highlight the chosen tab and add or show its fragment.
 * Pressing Back twice within two seconds exits and clears the "update" preference. The push-dot
 * handler and getPushDot2 read and write "pushDot" in the same "Userinfo1" entry that login fills.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.umeng.socialize.Config;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	private LinearLayout lay_message;
	private TextView total_dot;
	private SharePreferenceTools sp;
	private Map<String, ?> userinfo;
	/**
	 * Holds only the pushDot value the handler writes back under "Userinfo1".
	 */
	private Map<String, Object> pushDotMap;

	// mz健康报告
	private MainTabReport reportFragment;
	private MainTabDoctor doctorFragment;
	private MainTabNicole nicoleFragment;
	// 我的
	private MainTabMy myFragment;
	// Fragment 管理者
	private FragmentManager fm;
	// 按钮 底部
	private ImageView mTabBtnReport;
	private ImageView mTabBtnAskDoctor;
	private ImageView mTabBtnHealthEncyclopedia;
	private ImageView mTabBtnMy;

	/**
	 * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
	 * always counts as more than two seconds ago.
	 */
	private long exitTime = 0;
	private Toast toast;

	/**
	 * Code 0 shows the dot and saves "0"; code 1 hides it and saves "1". Any other code still
	 * writes pushDotMap unchanged.
	 */
	private Handler getPushMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 有推送消息
			case 0:
				total_dot.setVisibility(View.VISIBLE);
				pushDotMap.put("pushDot", "0");
				break;
			// 无推送消息
			case 1:
				total_dot.setVisibility(View.GONE);
				pushDotMap.put("pushDot", "1");
				break;
			}
			sp.writeSharedPreference("Userinfo1", pushDotMap);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_five);
		Config.dialogSwitch = true;
		
		initView();
		getPushDot();
		// fm must be set before setTabSelection, which opens its transaction on it.
		fm = getFragmentManager();
		setTabSelection(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Pops every back-stack entry at once whenever state is saved.
		if (outState != null)
			getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}

	@TargetApi(Build.VERSION_CODES.M)
	private void initView() {
		StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.green), 0);
		sp = new SharePreferenceTools(this);
		Map<String, Object> map = new HashMap<>();
		// Marks "update" as false at startup; onKeyDown clears this entry when the app exits.
		map.put("isbool", false);
		sp.writeSharedPreference("update", map);
		userinfo = sp.readSharedPreference("Userinfo1");
		pushDotMap = new HashMap<>();
		userinfo = sp.readSharedPreference("Userinfo1");
		mTabBtnReport = (ImageView) findViewById(R.id.btn_tab_bottom_report);
		mTabBtnHealthEncyclopedia = (ImageView) findViewById(R.id.btn_tab_bottom_healthEncyclopedia);
		mTabBtnAskDoctor = (ImageView) findViewById(R.id.btn_tab_bottom_ask_doctor);
		mTabBtnMy = (ImageView) findViewById(R.id.btn_tab_bottom_my);

		lay_message = (LinearLayout) findViewById(R.id.lay_message);
		total_dot = (TextView) findViewById(R.id.total_dot);

		mTabBtnReport.setOnClickListener(this);
		mTabBtnHealthEncyclopedia.setOnClickListener(this);
		mTabBtnAskDoctor.setOnClickListener(this);
		mTabBtnMy.setOnClickListener(this);

		lay_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, MyMessageActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});

	}

	private void getPushDot() {
	}

	/**
	 * A stored "0" shows the dot and any other value hides it. When the map is not empty, it
	 * assumes the pushDot key is present.
	 */
	private void getPushDot2() {
		userinfo = sp.readSharedPreference("Userinfo1");
		if (null != userinfo && userinfo.size() > 0) {
			String pushDot = userinfo.get("pushDot").toString();
			Log.i("pushDot", pushDot + "");
			if (pushDot.equals("0")) {
				total_dot.setVisibility(View.VISIBLE);
			} else {
				total_dot.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tab_bottom_report:
			setTabSelection(0);
			break;
		case R.id.btn_tab_bottom_ask_doctor:
			setTabSelection(1);
			break;
		case R.id.btn_tab_bottom_healthEncyclopedia:
			setTabSelection(2);
			break;
		case R.id.btn_tab_bottom_my:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Index 0 is the report tab, 1 ask-doctor, 2 health-encyclopedia and 3 my. Any other index
	 * commits a transaction that only hides the fragments, so no tab is selected.
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 清除所有图标 底部
		resetBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fm.beginTransaction();
		// 隐藏所有Fragment
		hideAllFragments(transaction);

		switch (index) {
		case 0:
			mTabBtnReport.setImageResource(R.mipmap.tab_report_pressed);
			if (reportFragment == null) {
				// 如果reportFragment为空，则创建一个并添加到界面上
				reportFragment = new MainTabReport();
				// The first selection adds the fragment. Later selections only show it, because
				// hideAllFragments hid it without removing it.
				transaction.add(R.id.container, reportFragment);
			} else {
				// 如果reportFragment不为空，则直接将它显示出来
				transaction.show(reportFragment);
			}
			break;
		case 1:
			mTabBtnAskDoctor.setImageResource(R.mipmap.tab_ask_doctor_pressed);
			if (doctorFragment == null) {
				// 如果doctorFragment为空，则创建一个并添加到界面上
				doctorFragment = new MainTabDoctor();
				transaction.add(R.id.container, doctorFragment);
			} else {
				// 如果doctorFragment不为空，则直接将它显示出来
				transaction.show(doctorFragment);
			}
			break;

		case 2:
			mTabBtnHealthEncyclopedia.setImageResource(R.mipmap.tab_health_encyclopedia_pressed);
			if (nicoleFragment == null) {
				// 如果nicoleFragment为空，则创建一个并添加到界面上
				nicoleFragment = new MainTabNicole();
				transaction.add(R.id.container, nicoleFragment);
			} else {
				// 如果nicoleFragment不为空，则直接将它显示出来
				transaction.show(nicoleFragment);
			}
			break;
		case 3:
			mTabBtnMy.setImageResource(R.mipmap.tab_my_pressed);
			if (myFragment == null) {
				// 如果myFragment为空，则创建一个并添加到界面上
				myFragment = new MainTabMy();
				transaction.add(R.id.container, myFragment);
			} else {
				// 如果myFragment不为空，则直接将它显示出来
				transaction.show(myFragment);
			}
			break;
		default:
			break;
		}
		// All changes made in this call apply together when the transaction commits.
		transaction.commit();
	}

	private void resetBtn() {
		mTabBtnReport.setImageResource(R.mipmap.tab_report_normal);
		mTabBtnHealthEncyclopedia.setImageResource(R.mipmap.tab_health_encyclopedia_normal);
		mTabBtnAskDoctor.setImageResource(R.mipmap.tab_ask_doctor_normal);
		mTabBtnMy.setImageResource(R.mipmap.tab_my_normal);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		if (reportFragment != null) {
			transaction.hide(reportFragment);
		}
		if (doctorFragment != null) {
			transaction.hide(doctorFragment);
		}
		if (nicoleFragment != null) {
			transaction.hide(nicoleFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checks ACTION_DOWN so each press is handled once. Example: a press at t shows the hint
		// and sets exitTime to t. A second press at t+1500 gives 1500, which is not above 2000, so
		// the activity finishes. A press at t+2500 shows the hint again and resets exitTime.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次，退出民众健康管家", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// 退出应用后清空update
				sp = new SharePreferenceTools(MainActivity.this);
				sp.clearSharedPreference("update");
			}
			return true;
		}
		// Keys other than Back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}
}
