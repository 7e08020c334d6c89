/*
 * Shows a full report page in a WebView whose URL comes from the fragment arguments: "fy" picks
 * one of eleven report paths and "barcode" is appended to it. A loading dialog appears before the
 * load and is cancelled when the page reports 100% progress or when there is no connection.
 * Meanwhile an in-layout ProgressBar tracks the progress in between.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renverel.gadget.CustomProgressDialog;
import com.renverel.utis.VRVUtils;

/**
 * 体检报告详细报告
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class FragmentDetailAdvice extends Fragment{
	private View view;
	private CustomProgressDialog dProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragemnt_detail_advice, container, false);
		init();
		return view;
	}
	// Needs arguments holding String values "barcode" and "fy"; a null "fy" makes the string
	// switch throw NullPointerException.
	public void init(){
		dProgressDialog = new CustomProgressDialog(getActivity(), "努力加载中...", R.anim.frame);
		dProgressDialog.show();
		Bundle data = getArguments();
		String barcode = (String) data.get("barcode");
		String fyId = (String) data.get("fy");
		final ProgressBar bar = (ProgressBar)view.findViewById(R.id.myProgressBar);
		WebView webView = (WebView) view.findViewById(R.id.webview);
		// At 100 the bar is hidden and the dialog dismissed. Below 100 the bar is made visible
		// again if needed, so a later navigation shows its progress afresh.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					bar.setVisibility(View.INVISIBLE);
					dProgressDialog.cancel();
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		String url = null;
		// Only "0" to "10" produce a URL; for example, fy "1" with barcode "A1" gives
		// .../tjhxapp/tjhxeport/eport/barcode/A1.html. Any other value leaves url null.
		switch (fyId) {
			case "0":
				url = "http://report.example/index.php/index/bjeport/eport/barcode/"+barcode+".html";
				break;
			case "1":
				url = "http://report.example/index.php/tjhxapp/tjhxeport/eport/barcode/"+barcode+".html";
				break;
			case "2":
				url = "http://report.example/index.php/tjhdapp/tjhdeport/eport/barcode/"+barcode+".html";
				break;
			case "3":
				url = "http://report.example/index.php/tjhyapp/tjhyeport/eport/barcode/"+barcode+".html";
				break;
			case "4":
				url = "http://report.example/index.php/tjhqapp/tjhqeport/eport/barcode/"+barcode+".html";
				break;
			case "5":
				url = "http://report.example/index.php/jswxapp/jswxeport/eport/barcode/"+barcode+".html";
				Log.i("barcod", barcode);
				break;
			case "6":
				url = "http://report.example/index.php/cqotapp/cqoteport/eport/barcode/"+barcode+".html";
				Log.i("barcod", barcode);
				break;
			case "7":
				url = "http://report.example/index.php/zzhdapp/zzhdeport/eport/barcode/"+barcode+".html";
				Log.i("barcod", barcode);
				break;
			case "8":
				url = "http://report.example/index.php/zzzdapp/zzzdeport/eport/barcode/"+barcode+".html";
				Log.i("barcod", barcode);
				break;
			case "9":
				url = "http://report.example/index.php/cqybyapp/cqybyeport/eport/barcode/"+barcode+".html";
				Log.i("barcod", barcode);
				break;
			case "10":
				url = "http://report.example/index.php/hunczapp/hnczeport/eport/barcode/"+barcode+".html";
				break;
			default:
				break;
		}
		// With no connection the page is not loaded, so onProgressChanged never reaches 100 and
		// the dialog has to be cancelled here.
		if (VRVUtils.isConnnected(getActivity())) {
			webView.loadUrl(url);
		}else{
			dProgressDialog.cancel();
		}
	}
}
