/*
 * Shows a web page in a WebView with a title bar, a progress bar and a loading dialog. The caller
 * passes a "strs" string array: index 0 is the title text and index 1 is the URL. init configures
 * the WebView and attaches webChromeClient, which drives the progress bar and closes the dialog,
 * and webViewClient, which keeps navigation inside the WebView and toggles the bar when a page
 * starts and finishes. Back, by button or by key, closes the activity instead of stepping back
 * through page history.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renverel.gadget.CustomProgressDialog;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class TermsAgreementsActivity extends Activity implements View.OnClickListener {

	private String mUrl;
	private WebView webview;
	private ImageView imageView;
	private CustomProgressDialog dProgressDialog;
	private ProgressBar progressBar;
	private String[] strvalue;
	private TextView textView;
	private RelativeLayout layout_webview_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This is read before init because init indexes it; without the extra the array is null
		// and the first index access throws.
		strvalue = getIntent().getStringArrayExtra("strs");
		setContentView(R.layout.agreement_layout);
		// Hardware acceleration is requested only on Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		         getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		     }
		init();
	}
	@Override
	protected void onStart() {
		Log.i("TermsAgreementsActivity", "onStart...........");
		super.onStart();
	}
	public void init() {
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.green),0);
		// The dialog is shown before loading starts and is cancelled when progress reaches 100, or
		// at once when there is no network.
		dProgressDialog = new CustomProgressDialog(this, "努力加载中...",R.anim.frame);
		dProgressDialog.show();
		webview = (WebView)findViewById(R.id.webview);
		progressBar = (ProgressBar)findViewById(R.id.myProgressBar);
		
		imageView = (ImageView)findViewById(R.id.agreements_back);
		//隐藏分享按钮
		TextView text_share = (TextView)findViewById(R.id.text_share);
		text_share.setVisibility(View.GONE);
		//设置加载标题栏
		textView = (TextView)findViewById(R.id.text);
		layout_webview_title = (RelativeLayout)findViewById(R.id.layout_webview_title);
		// The title "官网" hides the whole title bar, though its text is still set below.
		if(strvalue[0].equals("官网")){
			layout_webview_title.setVisibility(View.GONE);
		}
		textView.setText(strvalue[0]);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 如果访问的页面中有JavaScript
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 调整图片至适合webview的大小
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		 webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setWebChromeClient(new webChromeClient());
		webview.setWebViewClient(new webViewClient());
		// When offline, no URL is loaded and the page area stays empty.
		if(VRVUtils.isConnnected(TermsAgreementsActivity.this)){
			webview.loadUrl(strvalue[1]);
		}else{
			dProgressDialog.cancel();
		}
		imageView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreements_back:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	private class webChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar becomes INVISIBLE. The check below re-shows only an INVISIBLE bar, so
			// once onPageFinished has set it GONE it stays hidden until the next onPageStarted.
			if (newProgress == 100) {
				progressBar.setVisibility(View.INVISIBLE);// 加载完网页进度条消失
				dProgressDialog.cancel();
			} else {
				if (View.INVISIBLE == progressBar.getVisibility()) {
					progressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
				}
				progressBar.setProgress(newProgress);// 设置进度值
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	private class webViewClient extends WebViewClient {

		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links are handed to the dialer. Returning true keeps every other navigation
			// inside this WebView.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}
			// Every non-tel URL is loaded here, including links that lead to other sites.
			view.loadUrl(url);
			return true;
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("onPageStarted", url);
			super.onPageStarted(view, url, favicon);
			// Making the bar visible here undoes the GONE set by onPageFinished, so each new page
			// shows progress again.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i("onPageFinished", url);
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity, even when the WebView has pages to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Keys other than back return false without calling super, so this activity does not
		// handle them.
		return false;
	}

}
