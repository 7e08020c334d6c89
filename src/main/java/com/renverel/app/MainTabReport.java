/*
 * Drives the report tab: it inflates the tab layout, wires five image buttons and a banner
 * carousel, and runs one app-update check when the view is created. Banner data comes back
 * asynchronously through getListLannerHandler, which turns each received map into a LannerBean and
 * hands the list to the carousel. onStart rereads the stored user and "Aunt" preference maps, and
 * onClick uses them to choose between a feature screen and the login or date-setup screen.
 */
package com.renverel.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renverel.aunt.AuntMainActivity;
import com.renverel.aunt.SetMenstruationDate;
import com.renverel.entity.LannerBean;
import com.renverel.gadget.Lanner;
import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.VRVUtils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainTabReport extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.img_report)
	private ImageView img_report;// 我的报告
	@ViewInject(R.id.img_compare)
	private ImageView img_compare;// 报告对比
	@ViewInject(R.id.img_adviser)
	private ImageView img_adviser;// 在线顾问
	@ViewInject(R.id.img_branch)
	private ImageView img_branch;// 营业部
	@ViewInject(R.id.img_aunt)
	private ImageView img_aunt;// 大姨妈

	private Bundle bundle;
	private SharePreferenceTools sp;// 工具类
	/**
	 * Read from "Userinfo1" in init and again in every onStart; onClick treats more than two
	 * entries as a logged-in user.
	 */
	private Map<String, ?> userinfo;
	/**
	 * First read in onStart, so the aunt button relies on onStart having run before any click.
	 */
	private Map<String, ?> infoAunt;
	private View rootView;
	private Intent intent;
	private Lanner mLanner;
	private List<LannerBean> lannerBeans;
	private LannerBean bean;
	private Map<String, ?> updateInfo;
	boolean isbool = false;
	boolean isAunt = false;
	/**
	 * Starts empty and is replaced only by a code-1 banner reply; onHiddenChanged fetches again
	 * while it is still empty.
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 第一个参数是要加载的布局文件,第二个参数是布局文件外层再包裹一层控件,第三个参数表示的是是否将加载的布局文件附加到它的父布局中(true.则最后返回的时候是父布局,false.则最后返回的是当前布局)
		rootView = inflater.inflate(R.layout.main_tab_report, container, false);
		// 注入控件
		x.view().inject(getActivity());
		// 用来更新APP
		getUpadeVersion();
		init();
		// init must run first because it assigns mLanner, which the offline branch of
		// getListLanner uses straight away.
		getListLanner();
		return rootView;
	}

	/**
	 * 在fragment中重写这个方法(可以监听到fragment的状态)
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("Hide", "hide进来了-------------");
		// Retries only while no banner reply has filled list, for example after the view was
		// created offline; a reply with zero items also leaves it empty, so showing the tab again
		// retries.
		if (list.size() == 0) {
			getListLanner();
		}
	}

	/**
	 * When a newer build is reported, a dialog shows its release note; the negative button starts
	 * downloading its URL and the positive one only closes the dialog. No update means no action.
	 */
	private void getUpadeVersion() {

		PgyUpdateManager.register(getActivity(), "1",
				new UpdateManagerListener() {
					
					@Override
					public void onUpdateAvailable(final String result) {
						// 将新版本信息封装到AppBean中
						final AppBean appBean = getAppBeanFromString(result);
						new AlertDialog.Builder(getActivity())
								.setTitle("发现新版本")
								.setMessage(appBean.getReleaseNote())
								.setNegativeButton("更新",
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
								.setPositiveButton("下次再说",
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
					}
				});
	}

	/**
	 * Online, the reply arrives in getListLannerHandler; offline, the carousel shows a default
	 * image and list stays empty.
	 */
	private void getListLanner() {
		// 判断是否连接网络
		if (VRVUtils.isConnnected(getActivity())) {
				UserHttp.getListLannerData(getListLannerHandler);
		} else {
			mLanner.setBackgroundResource(R.mipmap.big_default_all);
		}
	}
	@Override
	public void onStart() {
		// 创建本地存储对象
		sp = new SharePreferenceTools(getActivity());
		// Rereading here picks up a login or date setting made in another activity, since
		// returning to this screen runs onStart again.
		userinfo = sp.readSharedPreference("Userinfo1");
		infoAunt = sp.readSharedPreference("Aunt");
		// An empty map keeps isAunt at its previous value; a present "isAunt" entry must be a
		// Boolean for the cast.
		if (infoAunt.size() > 0) {
			isAunt = (Boolean) infoAunt.get("isAunt");
		}
		super.onStart();
	}

	public void init() {
		// 创建本地存储对象
		sp = new SharePreferenceTools(getActivity());
		// 读取用户的username(检验用户是否登录到程序)
		userinfo = sp.readSharedPreference("Userinfo1");
		// 初始化轮播图
		mLanner = (Lanner) rootView.findViewById(R.id.lanner);
		// Created once per view. Each successful response replaces its items.
		lannerBeans = new ArrayList<LannerBean>();
		// 初始化图片
		img_report = (ImageView) rootView.findViewById(R.id.img_report);
		img_aunt = (ImageView) rootView.findViewById(R.id.img_aunt);
		img_compare = (ImageView) rootView.findViewById(R.id.img_compare);
		img_adviser = (ImageView) rootView.findViewById(R.id.img_adviser);
		img_branch = (ImageView) rootView.findViewById(R.id.img_branch);

		img_report.setOnClickListener(this);
		img_aunt.setOnClickListener(this);
		img_compare.setOnClickListener(this);
		img_adviser.setOnClickListener(this);
		img_branch.setOnClickListener(this);
	}

	/**
	 * Only code 1 is handled. Its bundle carries a serializable "list" of maps, each of which must
	 * hold "imageurl", "imagelink" and "imagetitle", because toString is called on every one.
	 */
	private Handler getListLannerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				bundle = msg.getData();
				// 得到集合list
				list = (ArrayList<Map<String, Object>>) bundle
						.getSerializable("list");
				// 创建一个循环加载
				lannerBeans.clear();
				for (int i = 0; i < list.size(); i++) {
					// 创建一个数据源
					bean = new LannerBean();
					bean.setImageUrl(list.get(i).get("imageurl").toString());
					bean.setImageLinking(list.get(i).get("imagelink").toString());
					bean.setImageTitle(list.get(i).get("imagetitle").toString());
					// 创建一个数据源的集合
					lannerBeans.add(bean);
				}
				// 得到集合
				mLanner.setLannerBeanList(lannerBeans);
				// 跳转到第三方页面
				mLanner.setOnLannerItemClickListener(new Lanner.OnLannerItemClickListener() {
					@Override
					public void click(View view, LannerBean lb) {
						// A banner tap passes the banner's link, title and image URL to the web
						// view, along with a fixed "id" of "3".
						intent = new Intent(getActivity(),
								WebviewNicoleActivity.class);
						intent.putExtra("id", "3");
						intent.putExtra("url", lb.getImageLinking());
						intent.putExtra("title", lb.getImageTitle());
						intent.putExtra("thumb", lb.getImageUrl());
						startActivity(intent);
					}
				});
			}

		};
	};

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_report:
			// More than two stored entries means "username" and "name" are expected; with two or
			// fewer entries, or no map, the login screen opens instead. The compare button applies
			// the same rule.
			if (userinfo != null && userinfo.size() > 2) {
				intent = new Intent(getActivity(), MyReportActivity.class);
				intent.putExtra("username", userinfo.get("username").toString());
				intent.putExtra("name", userinfo.get("name").toString());
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_compare:
			if (userinfo != null && userinfo.size() > 2) {
				intent = new Intent(getActivity(),
						MyReportCompareActivity.class);
				intent.putExtra("username", userinfo.get("username").toString());
				intent.putExtra("name", userinfo.get("name").toString());
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_adviser:
			// The receiving screen gets a two-element array: the page title and the address to
			// load.
			String[] strs = { "在线顾问",
					"http://wt.zoosnet.net/LR/Chatpre.aspx?id=YOUR_ZOOSNET_ID&lng=cn&e=APP&p=APP%e9%97%ae%e5%8c%bb%e7%94%9f" };
			intent = new Intent(getActivity(), TermsAgreementsActivity.class);
			intent.putExtra("strs", strs);
			startActivity(intent);
			break;
		case R.id.img_branch:
			intent = new Intent(getActivity(), TheBranchListActivity.class);
			startActivity(intent);
			break;
		case R.id.img_aunt:
			// An empty "Aunt" map opens date setup; otherwise the stored flag opens the main
			// screen when true and setup when false.
			if (infoAunt.size() > 0) {
				isAunt = (Boolean) infoAunt.get("isAunt");
				if (!isAunt) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SetMenstruationDate.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), AuntMainActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SetMenstruationDate.class);
				startActivity(intent);
			}
			break;
		}
	}

}
