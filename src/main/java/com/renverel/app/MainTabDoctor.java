/*
 * Shows a two-column grid of specialists fetched from the server, filtered by a department picked
 * from a drop-down list. The text in tv_keshi is the only input to getAllList, which asks UserHttp
 * for the list. The reply arrives on getListDataHandler, which either installs a new grid adapter
 * or shows the tip text. Tapping a grid item opens that specialist's details when saved login data
 * is present, and the login screen otherwise. Two buttons open other screens.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.adapter.GalleryAdapter;
import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"NewApi", "InflateParams" })
public class MainTabDoctor extends Fragment implements View.OnClickListener{
	
	private View rootView;  
	private Intent intent;
	// Saved login data from the "Userinfo1" preference; the grid click handler treats more than
	// two entries as logged in.
	private Map<String, ?> userinfo;
	private SharePreferenceTools sp;
	private Button bnt_check,bnt_professional;
	private Bundle bundle;
	private Toast toast;
	private TextView tishi_info;
	private GalleryAdapter mAdapter;  
    
    private List<Integer> mDatas;  
    private RecyclerView mRecyclerView;
    // Starts empty so onHiddenChanged can test its size before any reply; each successful reply
    // replaces it.
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	//科室
    private TextView tv_keshi;
	private ListView listViewSpinner;
	private LinearLayout layout;
	// Entry 0 is the default label, which getAllList turns into an empty search term.
	private String[] keshiName;
	private PopupWindow popupWindow;
	private String keshiText;
	private RelativeLayout rela_keshi;
	public Boolean flag = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	        Bundle savedInstanceState) {  
	    rootView = inflater.inflate(R.layout.main_tab_doctor,
	            container, false);  
	    initView();  
	    return rootView;
	}

		@Override
		public void onStart() {
			// Runs after onCreateView, so rootView exists; initView runs again here, rebinding
			// listeners and sending a new list request each time the fragment starts.
			sp = new SharePreferenceTools(getActivity());
			userinfo = sp.readSharedPreference("Userinfo1");
			super.onStart();
			initView();
		}
		
		/**
		 * 初始化
		 */
		public void initView(){
			//读取用户登陆状态，并赋值
			sp = new SharePreferenceTools(getActivity());
			userinfo = sp.readSharedPreference("Userinfo1");
			bnt_check = (Button) rootView.findViewById(R.id.bnt_check);
			bnt_professional = (Button) rootView.findViewById(R.id.bnt_professional);
			//科室
			tv_keshi = (TextView) rootView.findViewById(R.id.tv_keshi);
			rela_keshi = (RelativeLayout) rootView.findViewById(R.id.rela_keshi);
			//提示信息
			tishi_info = (TextView) rootView.findViewById(R.id.tishi_info);
			keshiName = new String[] {"按医生擅长筛选" ,"内科咨询","外科咨询","全科咨询","体检咨询","健康管理咨询","眼科咨询",
		    		"耳鼻喉科咨询","口腔科咨询","妇科咨询","内分泌咨询","婚前孕前指导","更年期咨询","亚健康咨询","免疫力咨询",
					"高血压咨询","糖尿病咨询","心血管疾病咨询","中医咨询"};
			
			bnt_check.setOnClickListener(this);
			bnt_professional.setOnClickListener(this);
			tv_keshi.setOnClickListener(this);
			rela_keshi.setOnClickListener(this);
			
			mRecyclerView = (RecyclerView) rootView  
			        .findViewById(R.id.recyclerview_horizontal);  
			
		    // Two columns scrolling vertically; nested scrolling is off, so the grid does not pass
		    // scroll events to a scrolling parent.
		    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
		    manager.setOrientation(OrientationHelper.VERTICAL);
		    manager.setSmoothScrollbarEnabled(true);
		    manager.setAutoMeasureEnabled(true);
		    mRecyclerView.setLayoutManager(manager);
		    mRecyclerView.setHasFixedSize(true);
		    mRecyclerView.setNestedScrollingEnabled(false);
		    //通过服务器获取专家信息
		    getAllList();
			
		}
		private void getAllList() {
			// The filter is read back from the label rather than passed in, so callers must set
			// tv_keshi first. Choosing "内科咨询" sends that text, while the default label sends "".
			// Without a network connection no request is made, and the grid keeps its contents.
			keshiText = tv_keshi.getText().toString();
			if (keshiText.equals("按医生擅长筛选"))
			{
				keshiText = "";
			}
			//通过服务器获取数据
			if (VRVUtils.isConnnected(getActivity())) {
				UserHttp.getProfessListSearch(keshiText,getListDataHandler);
			}
		    
		}
		
		
		
		// Handles the UserHttp reply: what 1 carries the list under "list" in the data bundle,
		// what 2 shows the tip text, and other codes are ignored.
		private Handler getListDataHandler = new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					tishi_info.setVisibility(View.GONE);
					bundle = msg.getData();
					list = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
					System.out.println("list.size;"+list.size()+"   MainTabDoctor-----");
					// A new adapter is built for each reply instead of updating the old one, so
					// the click listener must be attached again here.
					mAdapter = new GalleryAdapter(getActivity(), list);
					mRecyclerView.setAdapter(mAdapter); 
					
					// 创建并且添加设置Item的点击事件  
					mAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {  
						@SuppressWarnings("unchecked")
						@Override  
						public void onItemClick(View view, int position) {  
							if (userinfo!=null&&userinfo.size()>2) {
								intent = new Intent(getActivity(), ProfessionalOneShowActivity.class);
								// Reads the list field at click time; the cast expects HashMap
								// entries from the server layer.
								HashMap<String, Object> listData = (HashMap<String, Object>)list.get(position);
								intent.putExtra("listData", listData);
								startActivity(intent);
								}else {
									intent = new Intent(getActivity(), LoginActivity.class);
									startActivity(intent);
								}
						}  
					});
					
					break;
				case 2:
					tishi_info.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			};
		};
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("Hide", "hide进来了-------------");
		// Called on both hide and show; it refetches only while no reply has filled the list.
		if (list.size()==0) {
			//通过服务器获取数据
			getAllList();
		}
	}

	
	
	//处理点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_check:
			// Two-element array for TermsAgreementsActivity: a title and a web page address.
			String[] strs = {"体检咨询","http://wt.zoosnet.net/LR/Chatpre.aspx?id=YOUR_ZOOSNET_ID&lng=cn&e=APP&p=APP%e9%97%ae%e5%8c%bb%e7%94%9f"};
			intent = new Intent(getActivity(), TermsAgreementsActivity.class);
			intent.putExtra("strs", strs);
			startActivity(intent);
			break;
		case R.id.bnt_professional:
			//显示专家列表
			
				intent = new Intent(getActivity(), ProfessionalListActivity.class);
				startActivity(intent);
			
			break;
			
		// The label and the row around it open the same department picker.
		case R.id.rela_keshi:
			showKeshiPopupWindow();
			break;
		case R.id.tv_keshi:
			showKeshiPopupWindow();
			break;
			

		default:
			break;
		}
	}

	
	
	//选择科室弹出
		//科室
		private void showKeshiPopupWindow() {
			// Builds a new popup and list on every call.
			layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
			listViewSpinner = (ListView) layout.findViewById(R.id.lv_dialog);
			listViewSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.text, R.id.tv_text,keshiName));
			
			popupWindow = new PopupWindow(getActivity());
			// 取得背景
			ColorDrawable dw = new ColorDrawable(this.getResources().getColor(R.color.white));
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setContentView(layout);
			int bt = this.getResources().getDimensionPixelSize(R.dimen.bt_width);
			// Shifts the popup from tv_keshi's left edge by bt_width minus mark_popupwindow_width
			// pixels; for example, 100 and 300 give -200.
			int mark = this.getResources().getDimensionPixelSize(R.dimen.mark_popupwindow_width);

			popupWindow.showAsDropDown(tv_keshi, bt - mark, 0);
			listViewSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					arg0.setVisibility(View.VISIBLE);
					flag=true;
					// The label must change before getAllList, which reads the filter from it;
					// picking index 0 clears the filter.
					tv_keshi.setText(keshiName[arg2]);
					// 通过服务器获取专家信息
					getAllList();
					popupWindow.dismiss();
					popupWindow = null;

				}
			});

		}
		
		

}
