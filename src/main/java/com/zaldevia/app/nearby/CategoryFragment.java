/*
 * Shows a bundled HTML category page in a WebView and turns each link on it into a nearby-list
 * screen. The view and WebView are built once in onCreate, and onCreateView returns that same
 * view. When any page other than the category page starts loading, a code in its URL picks a trade
 * label and a code. A NearbyBaseFragment for them then replaces the content container. The
 * fragment also acts as the SwitchFragment that the list screen calls to bring the category page
 * back.
 */
package com.zaldevia.app.nearby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.sinterface.SwitchFragment;
import com.my.base.BaseActivity;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;

public class CategoryFragment extends BaseFragment implements SwitchFragment{

	private static final String TAG = "CategoryFragment";
	WebView							mWebView;
	private BaseFragmentActivity	mContext;
	int								content	= R.id.content;

	public static CategoryFragment newInstance(BaseActivity context) {
		CategoryFragment f = (CategoryFragment) CategoryFragment.instantiate(context, CategoryFragment.class.getName());
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so mContext is set by the time onCreate inflates with it.
		// The host must be a BaseFragmentActivity or this cast throws ClassCastException.
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating here builds the WebView once per fragment instance, so every onCreateView call
		// returns the same view with its loaded page.
		mView = LayoutInflater.from(mContext).inflate(R.layout.nearby_web_activity, null, false);
		initView();
		initDara();
	}

	private void initView(){
		setTitle("行业分类");
		mWebView = (WebView) mView.findViewById(R.id.about_webview);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setSaveEnabled(true);
		mWebView.requestFocus();
		// Without a WebViewClient, link taps would be handed to the system instead of reaching the
		// callbacks below.
		mWebView.setWebViewClient(new MyWebViewClient());
	}

	private void initDara(){
		mWebView.loadUrl("file:///android_asset/home/category.html");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mView;
	}

	class MyWebViewClient extends WebViewClient {

		private NearbyBaseFragment nearbyBaseFragment;

		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView, and returning true marks it handled, so each
			// navigation passes through onPageStarted.
			mWebView.loadUrl(url);
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e(TAG, url);
			// Any URL other than the category page must contain an '=' followed by at least six
			// characters; otherwise split[1] or substring throws.
			String[] split = url.split("=");
			if (!url.equals("file:///android_asset/home/category.html")) {
				String code = split[1].substring(0, 6);
				// Example: for a URL ending in '=abc004', code is 'abc004' and index is '004',
				// which gives trade 信息技术 and code Z108. An index that matches none of the checks
				// leaves trade null and code as the six raw characters.
				String index = (String) code.subSequence(3, 6);
				String trade = null;
				if (index.equals("001")) {
					trade = "农业食品";
					code = "Z116";
				}
				if (index.equals("002")) {
					trade = "餐饮娱乐";
					code = "Z100";
				}
				if (index.equals("003")) {
					trade = "酒店宾馆";
					code = "Z101";
				}
				if (index.equals("004")) {
					trade = "信息技术";
					code = "Z108";
				}
				if (index.equals("005")) {
					trade = "爱车保养";
					code = "Z106";
				}
				if (index.equals("006")) {
					trade = "休闲娱乐";
					code = "Z102";
				}
				if (index.equals("007")) {
					trade = "生产制造";
					code = "Z113";
				}
				if (index.equals("008")) {
					trade = "经营渠道";
					code = "Z114";
				}
				if (index.equals("009")) {
					trade = "终端门店";
					code = "Z115";
				}
				if (index.equals("010")) {
					trade = "医疗保健";
					code = "Z103";
				}
				if (index.equals("011")) {
					trade = "政府机构";
					code = "Z111";
				}
				if (index.equals("012")) {
					trade = "婚庆服务";
					code = "Z105";
				}
				if (index.equals("013")) {
					trade = "教育培训";
					code = "Z107";
				}
				if (index.equals("014")) {
					trade = "金融保险";
					code = "Z109";
				}
				if (index.equals("015")) {
					trade = "生活服务";
					code = "Z104";
				}
				if (index.equals("016")) {
					trade = "文化传媒";
					code = "Z110";
				}
				if (index.equals("017")) {
					trade = "协会组织";
					code = "Z112";
				}
				// The list takes this fragment's place in the same container and is added to the
				// back stack, so popping the stack returns to the category page.
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				nearbyBaseFragment = NearbyBaseFragment.newInstance(mContext, code, trade, CategoryFragment.this, 1);
				transaction = transaction.replace(content, nearbyBaseFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}

	@Override
	public void switchFragment(Fragment f) {
		// Unlike the transaction in onPageStarted, this replacement is not added to the back
		// stack.
		getFragmentManager().beginTransaction().replace(content, f).commit();
	}

	@Override
	public void switchFragment() {
	}

	/**
	 * Back is always consumed: it clicks mMainTabBut1 on the parent BaseTabActivity instead of
	 * popping fragments.
	 */
	@Override
	public boolean onBackPressed() {
		((BaseTabActivity) mContext.getParent()).mMainTabBut1.performClick();
		return true;
	}
}
