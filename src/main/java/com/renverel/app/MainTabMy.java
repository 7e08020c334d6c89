/*
 * Shows the account tab: a login prompt, or the user's phone number, nickname and avatar, plus
 * rows for feedback, comments, messages, settings, about and an update check. getUserinfo reads
 * login state from the "Userinfo1" preference into userinfo, and more than two saved entries count
 * as logged in. onCreateView runs init first because getUserinfo shows and hides the bound
 * layouts. It then logs in again with the saved credentials and loads the avatar in setData.
 * Replies come back through autoHandler and personInfoHandler, which write fresh values back into
 * the same preference.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.entity.User;
import com.renverel.gadget.DialogUtils;
import com.renverel.http.UserHttp;
import com.renverel.utis.Constant;
import com.renverel.utis.FileUtils;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class  MainTabMy extends Fragment implements View.OnClickListener {
	private View rootView;
	private Intent intent;
	private RelativeLayout rlayout_Information_feedback, rlayout_about_us,
			rlayout_my_comment, rlayout_my_message,
			rlayout_setup,rlayout_checkxin;
	private  SharePreferenceTools spt;
	private ImageView img_login,personalInfo_userIcon;
	private TextView df_myself_phoneNumber,text_nick;
	private RelativeLayout not_login_layout;
	private RelativeLayout login_layout;
	/**
	 * Avatar address from preferences; it stays "" until a logged-in read sets it, and setData
	 * compares its file name with the local icon.
	 */
	String personurl = "";
	private Drawable userIconDrawable;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.main_tab_my, // main_tab_my
				container, false);
		// Constant gets the context here, before setData calls Constant.getUserIconPath.
		Constant.setContext(getActivity());
		init();
		getUserinfo();
		autoLogin();
		setData();
		return rootView;
	}
	
	@Override
	public void onStart() {
		// Refreshes login state and the avatar each time the fragment starts, for example after
		// returning from the login or personal info screens.
		getUserinfo();
		setData();
		Log.e("HJJ", "MainTab04 **** onStart...");
		super.onStart();
	}

	/*
	 * 读取用户信息
	 */
	private void getUserinfo() {
		spt = new SharePreferenceTools(getActivity());
		// 读取用户登陆状态，并赋值
		userinfo = spt.readSharedPreference("Userinfo1");
		System.out.println("userinfo.size():"+userinfo.size());
		// A logged-in record must hold "username" and "personImageUrl", since both are read with
		// toString; phoneNumber is the saved username.
		if (userinfo!=null&&userinfo.size()>2) {
			getPersonInfo();
			not_login_layout.setVisibility(View.GONE);
			login_layout.setVisibility(View.VISIBLE);
			phoneNumber = userinfo.get("username").toString();
			personurl = userinfo.get("personImageUrl").toString();
			df_myself_phoneNumber.setText(phoneNumber);
			
		}else {
			// Only the layouts change here; phoneNumber and personurl keep their earlier values.
			not_login_layout.setVisibility(View.VISIBLE);
			login_layout.setVisibility(View.GONE);
			
		}
		
	}
	//自动登陆
    Map<String, ?> userinfo;
	User user;
	String phoneNumber;
	private void autoLogin() {
		 // Uses the credentials saved at login; no request is sent when the record has two or
		 // fewer entries.
		 if (userinfo!=null&&userinfo.size()>2) {
	    	Log.i("自动登录", " ---");
	    	user = new User();
	    	user.setUsername(userinfo.get("username").toString());
	    	user.setPassword(userinfo.get("password").toString());
	    	Log.i("username-password", userinfo.get("username").toString());
	    	UserHttp.login(user, autoHandler);
		}
	}
	 
	/**
	 * Login reply: the wait dialog is hidden for every message, and for what 1 the image address
	 * and ID card number from the reply bundle are written into "Userinfo1".
	 */
	public Handler autoHandler = new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				DialogUtils.hideDialog(); // 隐藏旋转提示符
				// 判断消息是那种类型
				switch (msg.what) {
				case 1:
					// 取得服务器返回的用户信息
					bundle = msg.getData();
					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("personImageUrl", bundle.get("personImageUrl"));
					map1.put("idCard", bundle.get("idCard"));
					spt.writeSharedPreference("Userinfo1", map1);
					break;

				default:
					break;
				}
	
			};
		};
	/**
	 * Declared after autoHandler but used only when a message arrives, by which time it is
	 * initialised.
	 */
	private Bundle bundle = new Bundle();
	
		//获取昵称
		private void getPersonInfo() {	
				// A cached nickname is shown directly; otherwise the server is asked, and
				// personInfoHandler fills the label.
				if (userinfo.get("nickName") == null || "".equals(userinfo.get("nickName"))) {			
							UserHttp.getPersonInfo(userinfo.get("username").toString(),personInfoHandler);		
					}else {		
							text_nick.setText(userinfo.get("nickName").toString());		
						}
				}
		private Handler personInfoHandler = new Handler() {  
			@Override  
			public void handleMessage(Message msg) {  
				super.handleMessage(msg);  
				if (msg.what == 1) {  
					// msg.obj is expected to be the reply's JSONObject; a JSON null nickname turns
					// into the text "null", which is why the string is compared.
					JSONObject jsonObject = (JSONObject) msg.obj ;
					try {
							if (jsonObject.get("nickname").toString().equals("null")) {						
								// Without a nickname the label shows a placeholder and opens the
								// personal info screen when tapped.
								text_nick.setText("未设置昵称");
								text_nick.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												intent = new Intent(getActivity(), PersonalInformationActivity.class);
												startActivity(intent);
												}
									});
							}else {
								text_nick.setText(jsonObject.get("nickname").toString());
								Map<String, Object> map = new HashMap<String, Object>();
								// Caching the nickname lets the next getPersonInfo skip the server
								// call.
								map.put("nickName", jsonObject.get("nickname").toString());
								spt.writeSharedPreference("Userinfo1", map);							
							}															
					} catch (JSONException e) {
							e.printStackTrace();
					}		
				}		
			}	
		};

	private void init() {
		
		// Binds every view used later; it must run before getUserinfo and setData, which touch
		// these fields.
		img_login = (ImageView) rootView.findViewById(R.id.img_login);
		not_login_layout = (RelativeLayout) rootView.findViewById(R.id.not_login_layout);
		login_layout = (RelativeLayout) rootView.findViewById(R.id.login_layout);
		personalInfo_userIcon = (ImageView) rootView.findViewById(R.id.df_personalInfo_userIcon);
		rlayout_Information_feedback = (RelativeLayout) rootView
				.findViewById(R.id.rlayout_Information_feedback);
		rlayout_about_us = (RelativeLayout) rootView
				.findViewById(R.id.rlayout_about_us);
		rlayout_my_comment = (RelativeLayout) rootView
				.findViewById(R.id.rlayout_my_comment);
		rlayout_my_message = (RelativeLayout) rootView
				.findViewById(R.id.rlayout_my_message);
		rlayout_setup = (RelativeLayout) rootView
				.findViewById(R.id.rlayout_setup);
		df_myself_phoneNumber = (TextView) rootView.findViewById(R.id.df_myself_phoneNumber);// 手机账号
		text_nick= (TextView) rootView.findViewById(R.id.text_nick);//昵称
		rlayout_checkxin = (RelativeLayout) rootView.findViewById(R.id.rlayout_checkxin);
		
		rlayout_checkxin.setOnClickListener(this);
		img_login.setOnClickListener(this);
		login_layout.setOnClickListener(this);
		rlayout_Information_feedback.setOnClickListener(this);
		rlayout_about_us.setOnClickListener(this);
		rlayout_my_message.setOnClickListener(this);
		rlayout_my_comment.setOnClickListener(this);
		rlayout_setup.setOnClickListener(this);
	}
	/*
	 * 给个人信息控件设置数据
	 */
	private void setData() {
		// Picks the avatar source by file name, comparing the part after the last "/" of the local
		// icon path with that of personurl. A local ".../icon/u7.png" and a URL ending in
		// "/u7.png" both give "u7.png", so the local file is rounded and shown. Otherwise
		// ImageLoader fetches personurl. If there is no "/", lastIndexOf returns -1, so the whole
		// string becomes the name.
		String userIconPath = Constant.getUserIconPath();
		printLogi("userIconPath = " + userIconPath);
		if (userIconPath !=null) {
			String iconName = userIconPath.substring(userIconPath.lastIndexOf("/")+1,userIconPath.length());
			System.out.println("iconName:"+iconName);
			String urlName = personurl.substring(personurl.lastIndexOf("/")+1,personurl.length());
			userIconDrawable = FileUtils.getUserIconDrawable(userIconPath);
				if (urlName.equals(iconName)) {						
					// A matching name whose file fails to load leaves the image view unchanged.
					if (userIconDrawable != null) {
									BitmapDrawable bd = (BitmapDrawable) userIconDrawable;
									Bitmap b1 = bd.getBitmap();
									b1 = Utils.getRoundedCornerBitmap(this.getResources(), b1);
									userIconDrawable = new BitmapDrawable(b1);
									printLogi("userIconDrawable = " + userIconDrawable);
									personalInfo_userIcon.setBackgroundDrawable(userIconDrawable);
							}					
				}else {
						ImageLoader.getInstance().displayImage(personurl.trim(), personalInfo_userIcon);	
				}
			}else {
				ImageLoader.getInstance().displayImage(personurl.trim(), personalInfo_userIcon);
			}
	}

	private void printLogi(String s) {
		Log.i("path:", s);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_login:// 转到用户登陆界面
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.login_layout:// 转到用户个人信息界面
			intent = new Intent(getActivity(), PersonalInformationActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayout_my_message:// 转到我的消息界面
			intent = new Intent(getActivity(), MyMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayout_my_comment:// 转到我的评论界面
			// Comments and feedback need a logged-in record and pass the username on; otherwise
			// the login screen opens instead.
			if (userinfo!=null&&userinfo.size()>2) {
					intent = new Intent(getActivity(), MyCommentActivity.class);
					intent.putExtra("username", userinfo.get("username").toString());
					startActivity(intent);
			}else {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					}
			
			break;
		case R.id.rlayout_about_us:// 转到关于我们界面
			intent = new Intent(getActivity(), AboutMy.class);
			startActivity(intent);
			break;
		case R.id.rlayout_Information_feedback:// 转到信息反馈界面
			if (userinfo!=null&&userinfo.size()>2) {
				  intent = new Intent(getActivity(), AdviseActivity.class);
				  intent.putExtra("username", userinfo.get("username").toString());
				  startActivity(intent);	
				}else{
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					}
			break;			
		case R.id.rlayout_checkxin:
			// 自定义对话框
				PgyUpdateManager.register(getActivity(), "1", new UpdateManagerListener() {
				@Override
				public void onUpdateAvailable(final String result) {
					// 将新版本信息封装到AppBean中
					final AppBean appBean = getAppBeanFromString(result);
					// The negative button, labelled "更新", starts downloading the new build; the
					// positive button only closes the dialog.
					new AlertDialog.Builder(getActivity())
							.setTitle("发现新版本")
							.setMessage(appBean.getReleaseNote())
							.setNegativeButton(
									"更新",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											startDownloadTask(
													getActivity(),
													appBean.getDownloadURL());
										}
									})
							.setPositiveButton(
									"下次再说",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
								}
	
							@Override
							public void onNoUpdateAvailable() {
								Toast.makeText(getActivity(),"已是最新版本", Toast.LENGTH_SHORT).show();
							}
				});
			break;
			
		case R.id.rlayout_setup:// 转到系统设置布局
			intent = new Intent(getActivity(), SystemSettingsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	 
	@Override
	public void onDestroy() {
		// Ends the shared wait dialog before the fragment is torn down.
		DialogUtils.endDialog();// 销毁旋转等待框
		super.onDestroy();
	}
	
}
