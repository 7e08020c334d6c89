/*
 * Lists experts, optionally filtered by a specialty picked from a drop-down popup, and opens an
 * expert's detail screen or the login screen on tap. onCreate binds the views, shows a loading
 * label through a 1001 message to professListHandler, then getAllList requests the list from
 * UserHttp. The filter is read from the specialty button's text, so the button is the only place
 * the current filter is held. Picking a specialty in the popup writes it onto the button and calls
 * getAllList again, and professListHandler swaps the loading label for the list when rows arrive.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.adapter.ProfessionalListViewAdapter;
import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfessionalListActivity extends Activity implements
		OnClickListener {

	private ImageView img_back;

	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listViewSpinner;
	private ProfessionalListViewAdapter adapter;
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private ListView profess_list;
	private Bundle bundle;
	private Button bnt_keshi;
	private String keshiText;
	private RelativeLayout relat_keshi;
	private SharePreferenceTools sp;
	private Map<String, ?> userinfo;
	public Boolean flag = false;
	private Intent intent;
	/**
	 * Index 0 is the no-filter label; getAllList turns it into an empty filter string.
	 */
	private String[] keshiName;
	private TextView tv_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.professional_list);
		setupViews();
		// loading runs before getAllList so the loading label is requested before the list request
		// starts.
		loading();
		getAllList();
	}

	private void setupViews() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		sp = new SharePreferenceTools(this);
		userinfo = sp.readSharedPreference("Userinfo1");
		img_back = (ImageView) findViewById(R.id.img_back);
		profess_list = (ListView) findViewById(R.id.profess_list);
		bnt_keshi = (Button) findViewById(R.id.bnt_keshi);
		relat_keshi = (RelativeLayout) findViewById(R.id.relat_keshi);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		relat_keshi.setOnClickListener(this);
		bnt_keshi.setOnClickListener(this);

		keshiName = new String[] { "按医生擅长筛选", "内科咨询", "外科咨询", "全科咨询", "体检咨询",
				"健康管理咨询", "眼科咨询", "耳鼻喉科咨询", "口腔科咨询", "妇科咨询", "内分泌咨询",
				"婚前孕前指导", "更年期咨询", "亚健康咨询", "免疫力咨询", "高血压咨询", "糖尿病咨询",
				"心血管疾病咨询", "中医咨询" };
		img_back.setOnClickListener(this);
		adapter = new ProfessionalListViewAdapter(this);
		profess_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A stored user record with more than two entries counts as signed in; a null or
				// smaller record sends the user to LoginActivity instead.
				if (!(userinfo == null) && userinfo.size() > 2) {
					intent = new Intent(ProfessionalListActivity.this,
							ProfessionalOneShowActivity.class);
					// The row is cast to HashMap so it can be passed to putExtra as a
					// Serializable; another Map type would throw ClassCastException.
					HashMap<String, Object> listData = (HashMap<String, Object>) list
							.get(position);
					intent.putExtra("listData", listData);
					startActivity(intent);
				} else {
					// 如果没有登录跳转到登陆页面
					intent = new Intent(ProfessionalListActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * For example, after picking 内科咨询 that text is the filter, while the initial label yields "".
	 */
	private void getAllList() {
		keshiText = bnt_keshi.getText().toString();
		if (keshiText.equals("按医生擅长筛选")) {
			keshiText = "";
		}
		if (VRVUtils.isConnnected(this)) {
			UserHttp.getProfessListSearch(keshiText, professListHandler);
		}
	}

	/**
	 * Offline no request is made, so the list is shown at once instead of leaving the loading
	 * label up.
	 */
	private void loading() {
		if (VRVUtils.isConnnected(this)) {
			professListHandler.sendEmptyMessage(1001);
		} else {
			profess_list.setVisibility(View.VISIBLE);
			tv_loading.setVisibility(View.GONE);
		}
	}

	/**
	 * 1001 shows the loading label, 1 delivers rows under "list", and 2 means no expert matched
	 * the filter.
	 */
	private Handler professListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				profess_list.setVisibility(View.GONE);
				tv_loading.setVisibility(View.VISIBLE);
				break;
			case 1:
				profess_list.setVisibility(View.VISIBLE);
				tv_loading.setVisibility(View.GONE);
				bundle = msg.getData();
				list = (ArrayList<Map<String, Object>>) bundle
						.getSerializable("list");
				System.out
						.println("list.size;" + list.size()
								+ "   ProfessionalListActivity-----");
				adapter.notifyDataSetChanged();
				adapter.setData(list);
				// setAdapter rebinds the ListView so the rows just passed to setData are
				// displayed.
				profess_list.setAdapter(adapter);
				break;
			case 2:
				// Only the list is hidden and a toast shown; the loading label's visibility is not
				// changed here.
				profess_list.setVisibility(View.GONE);
				toast = Toast.makeText(getApplicationContext(), "此条件查无专家数据!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
				break;
			default:
				break;
			}
		}
	};

	private Toast toast;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// 点击热点科室详情
		case R.id.relat_keshi:
			showKeshiPopupWindow();
			break;
		case R.id.bnt_keshi:
			showKeshiPopupWindow();
			break;

		default:
			break;
		}
	}

	/**
	 * 科室下拉列表的显示
	 */
	@SuppressWarnings("deprecation")
	private void showKeshiPopupWindow() {
		// The popup and its list are rebuilt on every open, and the reference is cleared again
		// after a selection.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog, null);
		listViewSpinner = (ListView) layout.findViewById(R.id.lv_dialog);
		listViewSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.text, R.id.tv_text, keshiName));
		popupWindow = new PopupWindow(this);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.white));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(layout);
		// The horizontal offset is bt_width minus mark_popupwindow_width, so a narrower button
		// than popup shifts the popup left of the button's left edge.
		popupWindow.showAsDropDown(bnt_keshi, getResources()
				.getDimensionPixelSize(R.dimen.bt_width)
				- getResources().getDimensionPixelSize(R.dimen.mark_popupwindow_width), 0);
		listViewSpinner.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				flag = true;

				// The text must be set before getAllList, because getAllList reads the filter back
				// from the button.
				bnt_keshi.setText(keshiName[position]);

				getAllList();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}
}
