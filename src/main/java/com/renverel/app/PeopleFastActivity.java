/*
 * Shows a list of news items from the server, with a loading text that either turns into an
 * empty-state message or disappears. onCreate sets up the views and the adapter and asks for the
 * news list only when connected; the handler then fills the adapter. Tapping an item opens the web
 * page screen with its id, url, title, description and thumbnail as extras.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renverel.adapter.PeopleFastListViewAdapter;
import com.renverel.http.UserHttp;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 民众快讯
 */
public class PeopleFastActivity extends Activity {
	private ListView people_list;
	private TextView tv_loading;
	private PeopleFastListViewAdapter adapter;
	/**
	 * Replaced by the handler and also given to the adapter; item taps index into this field by
	 * position.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private Handler newsHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes other than 0 and 1 are ignored and leave the loading text as it is.
			switch (msg.what) {
			// what == 0 means there are no items, so the loading text becomes the empty-state
			// message.
			case 0:
				tv_loading.setText("暂无快讯");
				break;
			case 1:
				// what == 1 hides the loading text, stores the list and attaches the adapter only
				// now that it has data.
				tv_loading.setVisibility(View.GONE);
				list = (List<Map<String, Object>>) msg.getData().getSerializable("list");
				adapter.setData(list);
				people_list.setAdapter(adapter);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.people_fast);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		people_list = (ListView) findViewById(R.id.people_list);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		adapter = new PeopleFastListViewAdapter(this);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		people_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PeopleFastActivity.this, WebviewNicoleActivity.class);
				intent.putExtra("id", list.get(position).get("id").toString());
				intent.putExtra("url", list.get(position).get("url").toString());
				intent.putExtra("title", list.get(position).get("title").toString());
				// "description" goes out as the "content" extra that the web page screen uses when
				// sharing. Every key read here must hold a non-null value, because toString is
				// called on each.
				intent.putExtra("content", list.get(position).get("description").toString());
				intent.putExtra("thumb", list.get(position).get("thumb").toString());
				startActivity(intent);
			}
		});
		// When offline, nothing is requested and the loading text stays.
		if (VRVUtils.isConnnected(this)) {
			UserHttp.getNewsList(newsHandler);
		}
	}
}
