/*
 * Loads the page named by the "url" extra into a WebView with JavaScript on, shows the "title"
 * extra in the header and offers a system share sheet. A progress bar follows loading through the
 * chrome client and hides when progress reaches 100. Title, content and url are read once in
 * onCreate and reused by the share action.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

/**
 * 显示网页("url"), 标题为"title", 可分享标题、"content"和网址
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebviewNicoleActivity extends Activity implements View.OnClickListener {
	/**
	 * content is null for callers that do not pass it, such as the category screen.
	 */
	private String url, title, content;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreement_layout);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		((TextView) findViewById(R.id.text)).setText(title);
		findViewById(R.id.agreements_back).setOnClickListener(this);
		findViewById(R.id.text_share).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of opening an
		// external browser.
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden but keeps its layout space, because it is set INVISIBLE
				// rather than GONE.
				progressBar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		});
		// When offline, the page is never loaded, but the title and the share button still work.
		if (VRVUtils.isConnnected(this)) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreements_back:
			finish();
			break;
		case R.id.text_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			// The text is the title, then the content if present, then the url, each on its own
			// line; with null content it is just the title, a newline and the url.
			intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + (content == null ? "" : content + "\n") + url);
			// The chooser asks the user to pick the target app each time.
			startActivity(Intent.createChooser(intent, "分享到"));
			break;
		}
	}
}
