/*
 * A two-step picker, province then city, that reads its data from a bundled asset, sends the
 * choice to the server and returns it to the caller. onCreate parses each line into a province and
 * its city list. The single ListView first shows provinces and, after one is tapped, that
 * province's cities. Picking a city sends the combined area for the "username" extra. The handler
 * finishes with both names as result extras on message 1 and otherwise shows a failure toast.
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
import android.widget.Toast;

import com.renverel.http.UserHttp;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择地区: 先选省份, 再选城市; 直辖市的城市为其本身. 数据在 assets/area.txt, 每行 "省份:城市,城市"
 */
public class AreaActivity extends Activity {
	private ListView area_list;
	private List<String> provinces = new ArrayList<String>();
	/**
	 * Kept parallel to provinces: index i holds the cities of province i.
	 */
	private List<List<String>> cities = new ArrayList<List<String>>();
	/**
	 * A null proviceName means the list still shows provinces. It is never reset, so every tap
	 * after the first is taken as a city.
	 */
	private String proviceName, cityName;

	private Handler areaHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On what == 1, returns ProviceName and CityName with RESULT_OK; any other code keeps
			// the screen open.
			if (msg.what == 1) {
				Intent intent = new Intent();
				intent.putExtra("ProviceName", proviceName);
				intent.putExtra("CityName", cityName);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "更改地区失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.area);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		area_list = (ListView) findViewById(R.id.area_list);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("area.txt"), "UTF-8"));
			// Each line must have a colon with the city list after it; for example "A:B,C" gives
			// province A with cities [B, C].
			for (String line; (line = reader.readLine()) != null;) {
				String[] parts = line.split(":");
				provinces.add(parts[0]);
				cities.add(Arrays.asList(parts[1].split(",")));
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		show(provinces);
		area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (proviceName == null) {
					proviceName = provinces.get(position);
					show(cities.get(position));
				} else {
					cityName = parent.getItemAtPosition(position).toString();
					// When the city equals the province, for example both "X", the area is just
					// "X"; otherwise it is the province and the city joined by a space.
					String area = proviceName.equals(cityName) ? cityName : proviceName + " " + cityName;
					// When offline, a city tap sends nothing and the handler never runs.
					if (VRVUtils.isConnnected(AreaActivity.this)) {
						UserHttp.updateArea(getIntent().getStringExtra("username"), area, areaHandler);
					}
				}
			}
		});
	}

	private void show(List<String> names) {
		area_list.setAdapter(new ArrayAdapter<String>(this, R.layout.text, R.id.tv_text, names));
	}
}
