/*
 * Shows the comments for one expert, whose name arrives in the intent extra zjName, and lets the
 * signed-in user post a new comment. onCreate binds the views, getData reads the stored user
 * record and builds the masked nickname, and getListData asks UserHttp for the comments. Results
 * come back through getFessCommentHandler, which builds a fresh adapter. Pulling the list down
 * reruns the same request. The send button posts through commentHandler, which only shows a toast
 * and does not reload the list.
 */
package com.renverel.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renverel.adapter.ProfessCommentAdapter;
import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfessCommentListActivity extends Activity implements
		OnClickListener, OnRefreshListener {
	private SharePreferenceTools sp;
	private Map<String, ?> userinfo;
	private RecyclerView comment_list;
	private ImageView img_back;
	private ProfessCommentAdapter adapter;
	private SwipeRefreshLayout mSwipeLayout;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Bundle bundle;
	private EditText et_sendmessage;
	private Button btn_send;
	private Toast toast;
	private String username, nickname, zjname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profess_comment_list);
		setupViews();
		// getData must run before getListData because the request uses zjname, which getData sets.
		getData();
		getListData();
	}

	private void setupViews() {
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send = (Button) findViewById(R.id.btn_send);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		comment_list = (RecyclerView) findViewById(R.id.comment_list);
		comment_list.setLayoutManager(new LinearLayoutManager(this));
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_green_dark,
				android.R.color.holo_red_light);
	}

	/**
	 * Requires the stored record to hold username and nickName entries and the intent to carry
	 * zjName, since toString is called on each value.
	 */
	private void getData() {
		sp = new SharePreferenceTools(this);
		userinfo = sp.readSharedPreference("Userinfo1");
		username = userinfo.get("username").toString();
		zjname = getIntent().getStringExtra("zjName").toString();
		nickname = userinfo.get("nickName").toString();
		// The nickname is always replaced by a mask of the username: its first three characters,
		// four asterisks, then characters 8 to 10, so "abcdefghijk" becomes "abc****ijk"; a
		// username shorter than 11 characters throws StringIndexOutOfBoundsException.
		nickname = username.substring(0, 3) + "****"
				+ username.substring(8, 11);
		Log.i("nickname", nickname);
		if (nickname.equals("")) {
			nickname = username.substring(0, 3) + "****"
					+ username.substring(8, 11);
		}
	}

	private void getListData() {
		// Offline, nothing is requested and no message reaches the handler, which is why onRefresh
		// checks connectivity itself and stops the spinner.
		if (VRVUtils.isConnnected(this)) {
			UserHttp.getFessCommentInfo(zjname, getFessCommentHandler);
		}
	}

	/**
	 * Code 0 means the expert has no comments yet, and code 1 carries the rows as a Serializable
	 * under "list"; both stop the refresh spinner.
	 */
	private Handler getFessCommentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				toast = Toast.makeText(getApplicationContext(),"此专家暂无评论,你可第一个评论哦", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				bundle = msg.getData();
				list = (List<Map<String, Object>>) bundle
						.getSerializable("list");
				System.out.println("list.size;" + list.size()
						+ "   ProfessCommentListActivity-----");
				// A new adapter is built on every load rather than updating the old one, so each
				// refresh replaces the whole list.
				adapter = new ProfessCommentAdapter(getApplicationContext(), (ArrayList<Map<String, Object>>) list);
				comment_list.setAdapter(adapter);
				mSwipeLayout.setRefreshing(false);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_send:
			// Empty input is rejected with a toast and nothing is sent; offline, the tap does
			// nothing.
			messageContent = et_sendmessage.getText().toString();
			if (!TextUtils.isEmpty(messageContent)) {
				if (VRVUtils.isConnnected(this)) {
					// The logged-in username, the expert name and the masked nickname go with the
					// text, while the three middle arguments are passed as empty strings.
					UserHttp.putCommentContent(username, "", "", "", zjname, messageContent, nickname, commentHandler);
				}
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "评论内容为空",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reports the post result: -1 server unavailable, 0 failure, 1 accepted and awaiting review;
	 * the comment list is not reloaded here.
	 */
	private Handler commentHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				toast = Toast.makeText(getApplicationContext(), "服务器维护升级中，请稍后再试!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				break;
			case 0:
				toast = Toast.makeText(getApplicationContext(), "发布评论失败",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
				break;
			case 1:
				toast = Toast.makeText(getApplicationContext(), "发布评论成功，等待审核",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
				break;
			default:
				break;
			}
		};
	};

	String messageContent;

	/**
	 * Triggered by the swipe gesture; the spinner is cleared either here when offline or later by
	 * getFessCommentHandler.
	 */
	@Override
	public void onRefresh() {
		if (VRVUtils.isConnnected(this)) {
			getListData();
		} else {
			mSwipeLayout.setRefreshing(false);
		}

	}
}
