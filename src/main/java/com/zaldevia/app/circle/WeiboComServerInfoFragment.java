/*
 * Shows one company's name, intro, website, contact number and address from a
 * ComServerInfoDetailBean handed in by newInstance. It does not fetch that bean itself. The view
 * is inflated and filled in onCreate, and its three buttons open the website, dial the number or
 * pop up the company QR code. mView and mDetailBean are the state the lifecycle methods and click
 * handlers share.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ComServerInfoDetailBean;
import com.zaldevia.app.view.PopWindowQrcode;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.utils.IntentUtils;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyGridView;

public class WeiboComServerInfoFragment extends Fragment implements View.OnClickListener ,WebTaskCallback {
	BaseFragmentActivity mContext;
	LoadingProgressDialog mProgress;
	MyGridView mListView;
	
	ComServerInfoDetailBean mDetailBean;
	
	/**
	 * This variant leaves mDetailBean null, so the fields stay unfilled.
	 */
	public static WeiboComServerInfoFragment newInstance(BaseActivity context) {
		WeiboComServerInfoFragment f = (WeiboComServerInfoFragment) Fragment.instantiate(context, WeiboComServerInfoFragment.class.getName());
		return f;
	}
	
	public static WeiboComServerInfoFragment newInstance(BaseActivity context,ComServerInfoDetailBean mDetailBean) {
		WeiboComServerInfoFragment f = (WeiboComServerInfoFragment) Fragment.instantiate(context, WeiboComServerInfoFragment.class.getName());
		// The bean is kept in a plain field, not the arguments bundle. A copy re-created by the
		// system through Fragment.instantiate starts without it.
		f.mDetailBean = mDetailBean;
		return f;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreate inflates with this activity, so it must be set first, as onAttach guarantees.
		mContext = (BaseFragmentActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once here, and onCreateView returns this same view. initViews precedes initData
		// because both look up views in mView.
		mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_com_serverinfo_view, null, false);
		initViews();
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	View mView;
	public void initViews() {
		mProgress=new LoadingProgressDialog(mContext);
		
		mView.findViewById(R.id.com_btn_qrcodecar).setOnClickListener(this);
		mView.findViewById(R.id.com_btn_guanfang).setOnClickListener(this);;
		mView.findViewById(R.id.com_btn_tel).setOnClickListener(this);
	}
	/**
	 * Request code sent by getList. onWebResult has no case for it.
	 */
	private static final int HANDLER_LIST_RESULT = 11;
	
	private void initData() {
		setDetailView();
		
	}
	
	/**
	 * Shows the progress dialog and asks HttpMethods.HomeGetBigTypes to report back to this
	 * fragment with HANDLER_LIST_RESULT.
	 */
	private void getList() {
		mProgress.show();
		HttpMethods.HomeGetBigTypes(mContext,WeiboComServerInfoFragment.this, HANDLER_LIST_RESULT);
	}
	
	/**
	 * With no bean this returns silently. Otherwise each field is concatenated with "" before
	 * setText.
	 */
	private void setDetailView() {
		if(mDetailBean!=null){
			TextView title = (TextView) mView.findViewById(R.id.com_title);
			TextView content = (TextView) mView.findViewById(R.id.com_content);
			TextView website = (TextView) mView.findViewById(R.id.com_website);
			TextView contactnum = (TextView) mView.findViewById(R.id.com_contactnum);
			TextView address = (TextView) mView.findViewById(R.id.com_address);
			title.setText(mDetailBean.NAME+"");
			content.setText(mDetailBean.INTRO+"");
			website.setText(mDetailBean.WEBSITE+"");
			contactnum.setText(mDetailBean.CONTACT_NUMBER+"");
			address.setText(mDetailBean.ADDR+"");
		}
	}

	@Override
	public void onClick(View v) {
		// Every button reads mDetailBean, so these clicks need the fragment created with the
		// two-argument newInstance; without the bean they do nothing.
		if (mDetailBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.com_btn_guanfang:
			IntentUtils.ViewUrl(mContext, mDetailBean.WEBSITE);
			break;
		case R.id.com_btn_tel:
			// Hands the bean's contact number to IntentUtils.call.
			IntentUtils.call(mContext, mDetailBean.CONTACT_NUMBER);
			break;
		case R.id.com_btn_qrcodecar:
			// The popup gets a fixed title and the bean's QRCODE value, and is centred over this
			// fragment's view.
			PopWindowQrcode window = new PopWindowQrcode(mContext,"企业二维码", mDetailBean.QRCODE);
			window.showAtLocation(mView, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}
	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		default:
			break;
		}
	}
	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}
	@Override
	public void onWebTaskNetError(int what) {
		// Any request code gets the same toast and dismisses the progress dialog.
		BaseApp.showToast(R.string.app_net_exc);
		mProgress.dismiss();
	}
	
}
