/*
 * Shows the user's own comments in a pull-to-refresh list. getListData requests the comments for
 * the username passed in the launching intent, and replies arrive in getMyCommentHandler, which
 * also receives the local 1001 code that hides the list behind the loading text. Tapping a comment
 * opens its detail screen only when its "examine" value is "1"; any other entry shows a toast
 * instead.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.adapter.MyCommentListViewAdapter;
import com.renverel.http.UserHttp;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//用户点评
public class MyCommentActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener {
	private ImageView img_back;
	private ListView my_comment_list;// listview列表
	private MyCommentListViewAdapter adapter;
	/**
	 * Replaced wholesale by each code-1 reply; the item click handler indexes into it, so it must
	 * stay the same list the adapter was given.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SwipeRefreshLayout mSwipeLayout;
	private Bundle bundle;
	private Intent intent;
	private TextView tv_loading;// 加载提示
	private Toast toast;// 提示器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 将布局装换视图对象
		setContentView(R.layout.my_comment_list);
		initView();
		getListData();
		loading();
		getback();
	}

	public void initView() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		img_back = (ImageView) findViewById(R.id.img_back);
		my_comment_list = (ListView) findViewById(R.id.my_comment_list);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		tv_loading = (TextView) findViewById(R.id.tv_loading);

		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_dark,
				android.R.color.holo_red_light);
		// The adapter is attached to the ListView only when code 1 arrives, so until the first
		// reply the list has no adapter.
		adapter = new MyCommentListViewAdapter(MyCommentActivity.this);
		my_comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast requires the reply's maps to be HashMaps, because the whole map is
				// passed on as a serializable extra.
				HashMap<String, Object> listData = (HashMap<String, Object>) list.get(position);
				// The value is compared with the string "1"; a map that lacks "examine" would fail
				// on the equals call.
				if (list.get(position).get("examine").equals("1")) {
					intent = new Intent(MyCommentActivity.this,
							ProfessionalOneShowActivity.class);
					intent.putExtra("listData", listData);
					startActivity(intent);
				} else {
					toast = Toast.makeText(getApplicationContext(), "评论审核中,暂不能查看", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 150);// 设置位置
					toast.show();
				}
			}
		});
	}

	/**
	 * onCreate calls this after getListData; the 1001 message is queued on the main thread, so the
	 * loading text stays up until a reply with code 1 or 0 replaces it.
	 */
	private void loading() {
		if (VRVUtils.isConnnected(this)) {
			getMyCommentHandler.sendEmptyMessage(1001);
		} else {
			// Offline, the list shows whatever it holds and the spinner stops.
			my_comment_list.setVisibility(View.VISIBLE);
			tv_loading.setVisibility(View.GONE);
			mSwipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh first queues 1001 to hide the list and then requests fresh data; the spinner
		// stops when code 1 or 0 arrives, or at once when offline.
		if (VRVUtils.isConnnected(this)) {
			getMyCommentHandler.sendEmptyMessage(1001);
			getListData();
		} else {
			mSwipeLayout.setRefreshing(false);
		}
	}

	private void getListData() {
		if (VRVUtils.isConnnected(this)) {
			// Requires the launching intent to carry a non-null "username" extra.
			String username = getIntent().getStringExtra("username").toString();
			UserHttp.getMyCommentList(username, getMyCommentHandler);
		}
	}

	private Handler getMyCommentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1 delivers the list, 0 means no comments (both stop the spinner), and 1001 switches to
			// the loading text.
			// Other codes are ignored.
			switch (msg.what) {
			case 1:
				my_comment_list.setVisibility(View.VISIBLE);
				tv_loading.setVisibility(View.GONE);
				bundle = msg.getData();
				list = (List<Map<String, Object>>) bundle.getSerializable("list");
				System.out.println("list.size;" + list.size()
						+ "   PeopleFastActivity-----");
				adapter.setData(list);
				my_comment_list.setAdapter(adapter);
				mSwipeLayout.setRefreshing(false);
				break;
			case 0:
				tv_loading.setText("暂无你的点评");
				tv_loading.setVisibility(View.VISIBLE);
				mSwipeLayout.setRefreshing(false);
				break;
			case 1001:
				my_comment_list.setVisibility(View.GONE);
				tv_loading.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	private void getback() {
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
