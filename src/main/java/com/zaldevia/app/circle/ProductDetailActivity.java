/*
 * Shows a product page in a WebView and, for items whose PAY_OR_SCAN is "PAY", lets a signed-in
 * user pick a quantity, order the item and pay through Alipay. onCreate builds the views, loads
 * the page URL from the intent, then requests the user's receipt addresses. The first address that
 * comes back fills addressText, which the buy button needs before it will send an order. A
 * successful order result starts payment for totalPrice, and the Alipay outcome comes back through
 * mHandler as a toast. One loading dialog is shared by the page loads and the network calls, so
 * any of their callbacks may dismiss it.
 */
package com.zaldevia.app.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ComProductListData;
import com.zaldevia.app.bean.ReceiptAddListBean;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.user.LoginActivity;
import com.zaldevia.app.user.LoginBean;
import com.zaldevia.app.view.CustomDialog;
import com.my.alipay.AlipayUtil;
import com.my.alipay.Result;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener,WebTaskCallback {

	WebView mWebView;
	LoadingProgressDialog myProgressDialog;
	public static final  int HANDLER_LOAD_DATA = 14;
	public static final  int HANDLER_CREATEOR_ORDER = 16;
	ComProductListData mDetailBean;
	EditText mETnum;
	EditText mETother;

	String addressText;//收货地址
	
	int num = 1;
	String totalPrice;
	/**
	 * Starts this screen with the page URL, a title and the product bean as intent extras "url",
	 * "title" and "data", which initUrl and initData read back.
	 */
	public static void toWebView(Context context, String url, String title,ComProductListData bean) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("data", bean);
		LogUtil.i("url---->"+url);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_product_detail_activity);
		// initViews must run first because it creates the dialog and the WebView that initUrl and
		// initData use.
		initViews();
		initUrl();
		initData();
	}

	private void initData() {
		// The dialog shown here is dismissed by onWebResult, onWebTaskNetError or onWebTaskCancel,
		// or by onPageFinished if the page finishes first.
		myProgressDialog.show();
		HttpMethods.getReceiptAdd(this,LoginBean.getPersonId(),this,HANDLER_LOAD_DATA);
		mDetailBean  = (ComProductListData)getIntent().getSerializableExtra("data");
		if(mDetailBean != null){
			mETother  = (EditText)findViewById(R.id.product_edit_other);
			// Only "PAY" products get working buy, plus and minus buttons and a price line; any
			// other value just restyles the buy button and attaches no listener.
			if(mDetailBean.PAY_OR_SCAN.equals("PAY")){
				findViewById(R.id.com_product_btn_buy).setOnClickListener(this);
				TextView view =  (TextView) findViewById(R.id.com_product_price);
				findViewById(R.id.product_btn_plus).setOnClickListener(this);
				findViewById(R.id.product_btn_minus).setOnClickListener(this);
				mETnum  = (EditText)findViewById(R.id.product_edit_num);
				setNumView();
			}else{
				findViewById(R.id.com_product_btn_buy).setBackgroundResource(R.drawable.btn_white_bg);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initViews() {
		myProgressDialog = new LoadingProgressDialog(this);

		setTitleLeftButton(this);
		mWebView = (WebView) findViewById(R.id.web_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.setInitialScale(20);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setSaveEnabled(true);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}

	private void initUrl() {
		String wapurl = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		if (wapurl == null || wapurl.equals(""))
			BaseApp.showToast("网页地址不存在");
		if (title != null && !title.equals(""))
			setTitle(title);
		else
			setTitle("浏览");
		// A missing URL only raises a toast and is still passed to loadUrl.
		mWebView.loadUrl(wapurl);
	}

	@SuppressLint("NewApi")
	class MyWebViewClient extends WebViewClient {

		String loginCookie;

		/**
		 * Every link opens in this same WebView instead of leaving the app; returning true tells
		 * the WebView the load was handled here.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
			if (myProgressDialog != null)
				myProgressDialog.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// isFinishing is checked so the dialog is not shown on an activity that is closing.
			if (myProgressDialog != null && !myProgressDialog.isShowing()
					&& !isFinishing())
				myProgressDialog.show();
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}

	class MyWebChromeClient extends WebChromeClient {

		private View myView = null;
		private CustomViewCallback myCallback = null;

		/**
		 * Swaps the WebView out of its parent for the full-screen view the page asks for. If a
		 * callback is already held, the older view is told to hide and the new view is not shown.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			long threadId = Thread.currentThread().getId();
			LogUtil.i(
					"WidgetChromeClient",
					"rong debug in showCustomView Ex: "
							+ threadId);

			ViewGroup parent = (ViewGroup) mWebView
					.getParent();

			String hh = parent.getClass().getName();
			LogUtil.i("WidgetChromeClient",
					"rong debug Ex: "
							+ hh);
			parent.removeView(mWebView);

			parent.addView(view);

			myView = view;
			myCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			long threadId = Thread.currentThread().getId();
			LogUtil.i("WidgetChromeClient", "rong debug in hideCustom Ex: "
					+ threadId);

			// Reverses onShowCustomView: tells the page the view is gone, then puts the WebView
			// back into the same parent.
			if (myView != null) {

				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}

				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);

				parent.addView(mWebView);

				myView = null;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with web history either closes a showing loading dialog or goes back one page,
		// never both on one press; with no history the activity's normal back handling runs.
		if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 表示按返回键
			// 时的操作
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();
			else
				mWebView.goBack();
			return true;// 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			finish();
			break;
		case R.id.com_product_btn_buy:// 直接购买
			onBuyClick();
			break;
		case R.id.product_btn_minus:
			// Going below 1 is caught by setNumView, which resets num to 1.
			num--;
			setNumView();
			break;
		case R.id.product_btn_plus:
			num++;
			setNumView();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends a guest user to the login screen and closes this one.
	 */
	DialogInterface.OnClickListener loginDialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			 Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
			 startActivity(intent);
			 finish();

		}
	};
	
	private void onBuyClick() {
		if(mDetailBean != null){
			// A user whose phone number and name both equal the default name is treated as a guest
			// and asked to log in instead of ordering.
			if(LoginBean.getInstance().PHONE_NUMBER.equals(Constans.DEFAULTNAME)&&Constans.DEFAULTNAME.equals(LoginBean.getInstance().name)){
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle(R.string.app_warn);
				builder.setMessage(R.string.app_warn_login_msg);
				builder.setPositiveButton(R.string.app_ok, loginDialogListener);
				CustomDialog show = builder.create();
				show.show();
			}else if(addressText == null){
				// 地址未到或未设置时不下单
				BaseApp.showToast(R.string.circle_product_no_address);
			}else{
				String other = mETother.getText().toString();
				// The price is worked out again here from num, the same way setPriceView does it;
				// for example num 3 and CURT_PRICE 20 send "60".
				String price = num*mDetailBean.CURT_PRICE+"";
				HttpMethods.ComProductOrder(mContext, mDetailBean.ID, addressText, price, num, other, this, HANDLER_CREATEOR_ORDER);
			}
		}
		
	}

	/**
	 * Keeps num at 1 or more, then refreshes the quantity field and the price line.
	 */
	private void setNumView() {
		if(num <= 0)
			num = 1;
		mETnum.setText(num+"");
		setPriceView();
	}

	private void setPriceView() {
		// totalPrice is also the amount that payByAlipay later charges, so it reflects the
		// quantity as it was last set.
		totalPrice = num * mDetailBean.CURT_PRICE+"";
		TextView view =  (TextView) findViewById(R.id.com_product_price);
		view.setText("价格："+ totalPrice);
	}
	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LOAD_DATA:
			myProgressDialog.dismiss();
			ReceiptAddListBean rBean = (ReceiptAddListBean) obj;
			// Only the first address is used. An empty or null list leaves addressText null, and
			// onBuyClick will then refuse to order.
			if(rBean != null && rBean.list.size() >0 ){
				TextView address =  (TextView) findViewById(R.id.com_product_receivaddress);
				 addressText = "收货地址："+rBean.list.get(0).REAL_PERSON+"  "+
				rBean.list.get(0).PHONE_NUMBER+"     "+rBean.list.get(0).POST_CODE+"    "+rBean.list.get(0).ADDR_DETAIL;
				address.setText(addressText);
			}
			break;
		case HANDLER_CREATEOR_ORDER:
			myProgressDialog.dismiss();
			UserActBean beanU = (UserActBean) obj;
			// On success the bean's value is passed on as the order number to pay for; on failure
			// it is shown as the error text.
			if(beanU.isCodeOk()){
				BaseApp.showToast("下单成功");
				payByAlipay(beanU.value);
			}else
				BaseApp.showToast(beanU.value+"");
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebTaskNetError(int what) {
		myProgressDialog.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}

	@Override
	public void onWebTaskCancel() {
		myProgressDialog.dismiss();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is parsed as an Alipay result string before the switch, whatever msg.what
			// is.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case AlipayUtil.MSG_PAY_RESULT:
				Toast.makeText(mContext, result.getResult(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	private void payByAlipay(String order_sn) {

		LogUtil.i("交易流水号----》"+order_sn);
		// 时间戳加随机数拼出的流水号，只用于日志
		SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String outTradeNo = sdf.format(date);
		Random r = new Random();
		outTradeNo += r.nextInt();
		outTradeNo = outTradeNo.substring(0, 15);
		

		Log.d("假的交易流水号", "outTradeNo: " + outTradeNo);

		// The amount charged is totalPrice and the trade number is the order number from the
		// server, not the outTradeNo built above.
		new AlipayUtil(mContext).payforOrder(totalPrice,
				order_sn, mHandler);
	}
}
