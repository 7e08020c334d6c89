/*
 * Lists health encyclopedia categories fetched from the server and opens a web page for the tapped
 * one. onCreate wires the views and asks for the list only when online. The handler replaces the
 * list field with the maps it receives and shows their "name" values. A tap reads "id", "url" and
 * "name" at the same index and passes them to the web page screen.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renverel.http.UserHttp;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 健康百科分类
 */
public class NicoleCategroyActivity extends Activity {
	private ListView category_list;
	/**
	 * Starts empty; until the handler sets an adapter, the list has no rows to tap.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private Handler categoryHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is handled; any other code leaves the list without rows.
			if (msg.what == 1) {
				list = (List<Map<String, Object>>) msg.getData().getSerializable("list");
				List<String> names = new ArrayList<String>();
				for (Map<String, Object> map : list) {
					// Each map needs non-null "name", "id" and "url" values, because toString is
					// called on them here and in the click handler.
					names.add(map.get("name").toString());
				}
				category_list.setAdapter(new ArrayAdapter<String>(NicoleCategroyActivity.this, R.layout.text,
						R.id.tv_text, names));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nicole_category);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		category_list = (ListView) findViewById(R.id.category_list);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NicoleCategroyActivity.this, WebviewNicoleActivity.class);
				// The position indexes list directly because the names were built from it in the
				// same order.
				intent.putExtra("id", list.get(position).get("id").toString());
				intent.putExtra("url", list.get(position).get("url").toString());
				intent.putExtra("title", list.get(position).get("name").toString());
				startActivity(intent);
			}
		});
		// When offline, no request is made and the list stays empty.
		if (VRVUtils.isConnnected(this)) {
			UserHttp.getCategoryList(categoryHandler);
		}
	}
}
