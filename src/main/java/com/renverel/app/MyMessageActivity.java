/*
 * Shows the user's message list with pull-to-refresh, and opens a message's web page when its row
 * is tapped. onCreate sets up the views, starts a request through UserHttp.getMyMessageInfo and
 * shows the loading label. Replies come back to getMyMessageHandler, which switches between the
 * label and the list and passes the list to the adapter. That handler replaces the shared list
 * field, and the row click listener reads that same field, so a row position always refers to the
 * last list delivered. initView must run before getListData, because it creates spt.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.adapter.MyMessageViewAdapter;
import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
	private Map<String, ?> userinfo;
	private ImageView img_back;
	private Intent intent;
	private Toast toast;
	private ListView my_message_list;
	private TextView tv_loading;
	private Bundle bundle;// 数据存放
	/**
	 * Shared by the handler, which replaces it on each reply, and by the row click listener, which
	 * indexes it by position; it stays empty until the first reply arrives.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private MyMessageViewAdapter adapter;
	private SwipeRefreshLayout mSwipeLayout;
	private SharePreferenceTools spt;

	// 获取我的消息列表
	private Handler getMyMessageHandler = new Handler() {
		@SuppressWarnings({ "unchecked", "unused" })
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 0 means there are no messages, 1 means the list is in the data bundle
			// under "list", and 1001 shows the loading label. Cases 0 and 1 stop the refresh
			// spinner.
			switch (msg.what) {
			case 0:
				tv_loading.setText("暂无消息");
				tv_loading.setVisibility(View.VISIBLE);
				mSwipeLayout.setRefreshing(false);
				break;

			case 1:
				my_message_list.setVisibility(View.VISIBLE);
				tv_loading.setVisibility(View.GONE);
				// The adapter and the click listener both take the new list, so the list on screen
				// and the rows that can be tapped stay the same.
				bundle = msg.getData();
				list = (List<Map<String, Object>>) bundle
						.getSerializable("list");
				System.out.println("list.size;" + list.size()
						+ "   MyMessageActivity-----");
				adapter.setData(list);
				// Setting the adapter again on each reply makes the ListView rebuild its rows from
				// the new data.
				my_message_list.setAdapter(adapter);
				mSwipeLayout.setRefreshing(false);
				break;
			case 1001:
				my_message_list.setVisibility(View.GONE);
				tv_loading.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_message_list);
		// getListData comes after initView because it reads preferences through the spt that
		// initView creates.
		initView();
		getListData();
		// loading runs after the request has started; its 1001 message goes onto the main-thread
		// queue, so the label shows only once onCreate returns.
		loading();
		getback();
	}

	public void initView() {
		spt = new SharePreferenceTools(this);
		// Marks pushDot as "1" in the Userinfo1 preferences each time this screen opens.
		Map<String, Object> pushDotMap = new HashMap<String, Object>();
		pushDotMap.put("pushDot", "1");
		spt.writeSharedPreference("Userinfo1", pushDotMap);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		img_back = (ImageView) findViewById(R.id.img_back);
		my_message_list = (ListView) findViewById(R.id.my_message_list);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		tv_loading = (TextView) findViewById(R.id.tv_loading);

		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_dark,
				android.R.color.holo_red_light);

		adapter = new MyMessageViewAdapter(this);
		// The position indexes the list field, which holds what the handler last delivered.
		my_message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String messageUrl = list.get(position).get("url").toString();
				// A row with an empty url cannot open a page, so only a centred toast is shown.
				if (messageUrl.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "没有更多消息",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 150);
					toast.show();
				} else {
					// Passes the row's url and title, its description as content and its pic as
					// thumb, with id fixed to "2".
					intent = new Intent(getApplicationContext(),
							WebviewNicoleActivity.class);
					intent.putExtra("id", "2");
					intent.putExtra("url", list.get(position).get("url")
							.toString());
					intent.putExtra("title", list.get(position).get("title")
							.toString());
					intent.putExtra("content",
							list.get(position).get("description").toString());
					intent.putExtra("thumb", list.get(position).get("pic")
							.toString());
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * When offline no request was made, so the list area is shown and the spinner is stopped here;
	 * otherwise a 1001 message brings up the loading label.
	 */
	private void loading() {
		if (VRVUtils.isConnnected(this)) {
			this.getMyMessageHandler.sendEmptyMessage(1001);
		} else {
			my_message_list.setVisibility(View.VISIBLE);
			tv_loading.setVisibility(View.GONE);
			mSwipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		// When offline no reply will ever come to stop the spinner, so it is stopped at once.
		if (VRVUtils.isConnnected(this)) {
			getMyMessageHandler.sendEmptyMessage(1001);
			getListData();
		} else {
			mSwipeLayout.setRefreshing(false);
		}
	}

	/**
	 * When the stored map has more than two entries, the trimmed username value is what the
	 * request sends; otherwise the device ID from TelephonyManager is sent. Nothing is requested
	 * while offline.
	 */
	private void getListData() {
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();
		userinfo = spt.readSharedPreference("Userinfo1");
		if (VRVUtils.isConnnected(this)) {
			if (userinfo != null && userinfo.size() > 2) {
				String username = userinfo.get("username").toString().trim();
				UserHttp.getMyMessageInfo(username, getMyMessageHandler);
			} else {
				UserHttp.getMyMessageInfo(szImei, getMyMessageHandler);

			}
		}
	}

	private void getPushDot() {
	}

	private void getback() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
