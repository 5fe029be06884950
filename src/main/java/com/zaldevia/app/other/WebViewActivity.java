/*
 * Opens a URL in an in-app WebView with JavaScript enabled, titled from the launching intent.
 * toWebView packs the URL and title as extras and onCreate reads them back. The Back key walks the
 * page history before it leaves the screen.
 */
package com.zaldevia.app.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldevia.app.R;
import com.my.base.BaseActivity;

/**
 * 网页浏览页
 */
public class WebViewActivity extends BaseActivity {
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";
	WebView mWebView;

	public static void toWebView(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE) + "");
		setTitleLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL) + "");
	}

	@Override
	public void onBackPressed() {
		// Back closes the activity only when the WebView has no earlier page to return to.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
