/*
 * Gets a user's medical checkup reports, filtered by the hospitals the user picks. getUserinfo
 * reads the idCard from preferences: with none it shows a prompt whose button opens
 * MyIdCardRelationActivity, and when that returns getUserinfo runs again. With an idCard it opens
 * the hospital dialog, which builds a code string and calls UserHttp.getListReport. The reply goes
 * to reportHandler, which shows the progress dialog, fills an animated list, or shows a failure
 * page. Tapping a row sends that report's fields to MyReportDetailsActivity. init must run before
 * getUserinfo, because getUserinfo uses the views and phoneNumber that init sets.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renverel.adapter.MyReportListViewAdapter;
import com.renverel.gadget.CustomProgressDialog;
import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MyReportActivity extends Activity implements View.OnClickListener {
	private ListView listview;
	private ImageView report_back;
	private MyReportListViewAdapter adapter;
	private Bundle bundle = new Bundle();
	private Intent intent;
	/**
	 * Replaced by the handler when reports arrive; the row click listener reads it by position.
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Toast toast;
	private Map<String, ?> userinfo;
	private Button btn_relation;
	private WebView webview_fail;
	private RelativeLayout reportview, relative_myPort_layout;
	private LinearLayout relation_failure_relayout;
	private String idCard, phoneNumber;
	private SharePreferenceTools sp;
	private CustomProgressDialog dProgressDialog;
	/**
	 * Message codes: 1001 shows the progress dialog; 1 delivers the reports under "list"; 0 means
	 * the query failed; -2 means the server is under maintenance. Each code except 1001 cancels
	 * the dialog.
	 */
	private Handler reportHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -2:
				Toast.makeText(MyReportActivity.this, "服务器维护升级中，请稍后再试!",
						Toast.LENGTH_SHORT).show();
				dProgressDialog.cancel();
				break;

			case 0:
				dProgressDialog.cancel();
				toast = Toast.makeText(getApplicationContext(), "查询报告失败!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				// On failure the list is hidden and the WebView shows a local failure page in its
				// place.
				listview.setVisibility(View.GONE);
				webview_fail.setVisibility(View.VISIBLE);
				localImage();
				break;
			case 1:
				toast = Toast.makeText(getApplicationContext(), "查询报告成功!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				bundle = msg.getData();
				list = (ArrayList<Map<String, Object>>) bundle
						.getSerializable("list");
				System.out.println("list.size;" + list.size()
						+ "   MyReportActivity-----");
				webview_fail.setVisibility(View.GONE);
				adapter.setData(list);
				dProgressDialog.cancel();
				// Wraps the adapter so rows slide in from the bottom, starting after a 500 ms
				// delay; setAbsListView attaches the animation to this ListView.
				SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
						adapter);
				swingBottomInAnimationAdapter.setInitialDelayMillis(500);
				swingBottomInAnimationAdapter.setAbsListView(listview);
				listview.setAdapter(swingBottomInAnimationAdapter);
				break;
			case 1001:
				dProgressDialog.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_report);
		init();
		getUserinfo();
	}

	private void localImage() {
		try {
			// Loading empty content first clears any earlier page before the asset page is loaded.
			webview_fail.loadDataWithBaseURL(null, "", "text/html", "utf-8",
					null);
			webview_fail.loadUrl("file:///android_asset/myreportfail.html");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void getListData() {
		// 查询报告
		showHospitalDialog();
	}

	/**
	 * Runs on create and again after the id card screen returns, so the preferences are read fresh
	 * each time.
	 */
	private void getUserinfo() {
		sp = new SharePreferenceTools(this);
		userinfo = sp.readSharedPreference("Userinfo1");
		idCard = userinfo.get("idCard").toString();
		System.out.println("idCard:" + idCard);
		// With no idCard the reports cannot be queried, so the prompt to link an id card is shown
		// instead of the report area.
		if (idCard == null || idCard.length() <= 0) {
			relation_failure_relayout.setVisibility(View.VISIBLE);
			relative_myPort_layout.setVisibility(View.GONE);
		} else {
			relation_failure_relayout.setVisibility(View.GONE);
			relative_myPort_layout.setVisibility(View.VISIBLE);
			getListData();
		}
	}

	public void init() {

		StatusBarUtil.setColor(MyReportActivity.this, getResources()
				.getColor(R.color.green), 0);

		dProgressDialog = new CustomProgressDialog(this, "努力加载中...",
				R.anim.frame);
		reportview = (RelativeLayout) findViewById(R.id.reportview);
		btn_relation = (Button) findViewById(R.id.bnt_relation);
		report_back = (ImageView) findViewById(R.id.report_back);
		listview = (ListView) findViewById(R.id.xListView);
		relation_failure_relayout = (LinearLayout) findViewById(R.id.relation_failure_relayout);
		relative_myPort_layout = (RelativeLayout) findViewById(R.id.relative_myPort_layout);
		webview_fail = (WebView) findViewById(R.id.img_fail);
		// The launching Intent must carry a "username" extra; its value is sent as phoneNumber in
		// the report query.
		phoneNumber = getIntent().getExtras().getString("username").toString();
		System.out.println("phoneNumber:" + phoneNumber);
		report_back.setOnClickListener(this);
		btn_relation.setOnClickListener(this);
		adapter = new MyReportListViewAdapter(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies each field of the tapped report into an extra, and
				// MyReportDetailsActivity reads them back under the same keys.
				intent = new Intent();
				intent.setClass(MyReportActivity.this,
						MyReportDetailsActivity.class);
				intent.putExtra("barcode", list.get(position).get("barcode")
						.toString());
				intent.putExtra("fy", list.get(position).get("fy").toString());
				intent.putExtra("name", list.get(position).get("name")
						.toString());
				intent.putExtra("sex", list.get(position).get("sex").toString());
				intent.putExtra("telephone", list.get(position)
						.get("telephone").toString());
				intent.putExtra("code", list.get(position).get("code")
						.toString());
				intent.putExtra("mealtypename",
						list.get(position).get("mealtypename").toString());
				intent.putExtra("time", list.get(position).get("time")
						.toString());
				intent.putExtra("age", list.get(position).get("age").toString());
				intent.putExtra("sex", list.get(position).get("sex").toString());
				intent.putExtra("company",
						list.get(position).get("company").toString());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.report_back:
			finish();
			break;
		case R.id.bnt_relation:
			intent = new Intent(this, MyIdCardRelationActivity.class);
			// Request code 1 is the one onActivityResult checks to reload the user info.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("MyReportActivity" + requestCode + "," + resultCode
				+ "," + data);
		// resultCode is not checked: whenever request 1 returns, the idCard is read again, and if
		// one is now stored the hospital dialog opens.
		switch (requestCode) {
		case 1:
			getUserinfo();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each selected hospital is sent as its index in items, so the order of items decides which
	 * code each hospital gets. Only the first hospital starts out checked.
	 */
	public void showHospitalDialog() {
		final String[] items = { "北京朝阳", "天津河西", "天津河东", "天津华苑", "天津红桥", "江苏无锡", "重庆奥体",
				"河南郑州弘大分院", "河南郑州郑东分院", "重庆园博园", "湖南郴州" };
		boolean[] defaultSelectedStatus = { true, false, false, false, false,
				false, false, false, false, false, false };
		final StringBuilder sb = new StringBuilder();
		new AlertDialog.Builder(this)
				.setTitle("选择您体检的医院")
				.setMultiChoiceItems(items, defaultSelectedStatus,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// Keeps the checked state in the array, which the OK button reads.
								defaultSelectedStatus[which] = isChecked;
							}

						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// 拼接所有选中的城市代码,用户请求列表请求时传入 使用
						for (int i = 0; i < defaultSelectedStatus.length; i++) {
							if (defaultSelectedStatus[i]) {
								sb.append(i + "_");
							}
						}

						if (!sb.toString().equals("")) {
							// When offline nothing is sent, and the dialog just closes.
							if (VRVUtils.isConnnected(MyReportActivity.this)) {
								reportHandler.sendEmptyMessage(1001);
								sb.deleteCharAt(sb.length() - 1);
								UserHttp.getListReport(phoneNumber, idCard,
										sb.toString(), reportHandler);
							}
						} else {
							// 没有选择医院
							toast = Toast.makeText(getApplicationContext(),
									"请选择体检医院", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 150);
							toast.show();
							// If no hospital is picked there is nothing to query, so the activity
							// closes after the toast.
							finish();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the hospital choice also closes the whole activity.
						finish();
					}
				}).show();
	}
}
