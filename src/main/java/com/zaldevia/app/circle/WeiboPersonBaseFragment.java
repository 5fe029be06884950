/*
 * Shows one person's page, using the id from the fragment arguments or, when that is empty, the
 * logged-in user's id. onCreate inflates the layout, sets up the title bar, requests that person's
 * data through HttpMethods tagged WEB_PERSONDATA, and places a WeiboListFragment for the same id
 * in the child container. Replies come back through the WebTaskCallback methods, which dismiss the
 * progress dialog that was shown before the request. An OK result for REQUEST_LIST makes the child
 * list refresh.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.FriendsListBean;
import com.zaldevia.app.bean.FriendsListData;
import com.zaldevia.app.bean.HomeDataBean;
import com.zaldevia.app.map.BaiduLocUtil;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class WeiboPersonBaseFragment extends BaseFragment implements
		View.OnClickListener, WebTaskCallback {
	BaseFragmentActivity mContext;
	public static final int REQUEST_LIST = 12;
	String id;
	MySharedPreferences mySharedPreferences;

	HomeDataBean mListBean;
	FriendsListData mDetailBean;
	BaiduLocUtil mBaiduLocUtil;
	static final int RESULT_UPDATA_VERSION = 11;
	static final int WEB_PERSONDATA = 12,WEB_BIGTYPE_LIST=13,WEB_SET_CITY=14;

	LoadingProgressDialog mProgress;
	FragmentManager mFragmentManager;

	WeiboListFragment currentFragment;

	/**
	 * The arguments Bundle is empty, so initData's getString("id") returns null and the logged-in
	 * user's id is used.
	 */
	public static WeiboPersonBaseFragment newInstance(BaseActivity context) {
		WeiboPersonBaseFragment f = (WeiboPersonBaseFragment) WeiboPersonBaseFragment
				.instantiate(context,
						WeiboPersonBaseFragment.class.getName(), new Bundle());
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseFragmentActivity, or this cast throws
		// ClassCastException.
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built here, after onAttach has set mContext, and onCreateView hands back
		// this same instance.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.circle_personinfo_base_activity, null, false);
		initViews();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// currentFragment is set by setListView during onCreate, so it exists before any result
		// can arrive.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_LIST) {
			currentFragment.onRefresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}

	public void initViews() {
		mProgress = new LoadingProgressDialog(mContext);
		setTitleLeftButton(this);
		setTitle("个人主页");
		mView.findViewById(R.id.base_bar_top_view).setBackgroundResource(
				R.drawable.black_transparent_bg_for_whitetext);
	}

	private void initData() {
		// A child manager keeps the list fragment nested inside this fragment's own view.
		mFragmentManager = getChildFragmentManager();
		mySharedPreferences = new MySharedPreferences(mContext);
		id = getArguments().getString("id");
		// Both a missing key and an empty string fall back to the logged-in person's id.
		if(TextUtils.isEmpty(id)){
			id =LoginBean.getPersonId();
		}
		getPersonData();
		setListView();
	}

	private void getPersonData() {
		mProgress.show();
		HttpMethods.WeiboGetPersonData(mContext, id, 1, this, WEB_PERSONDATA);
	}

	private void getHomeData() {
		mProgress.show();
	}

	private void setListView() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		int content = R.id.circle_list_fragment;
		String tag = WeiboListFragment.class.getName();
		currentFragment = WeiboListFragment.newInstance(mContext,1,id);
		ft.replace(content, currentFragment, tag);
		// Allowing state loss lets the commit go through even after state was saved, at the cost
		// of the transaction being lost on a restore.
		ft.commitAllowingStateLoss();
	}
	private void setDetailView(FriendsListBean bean) {
		// Only the first entry is kept, so the reply list must not be empty or get(0) throws.
		mDetailBean = bean.list.get(0);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			// The activity finishes only when onPopBack returns false.
			if (!mContext.onPopBack())
				mContext.finish();
			break;
		case R.id.refresh_view:
			getHomeData();
			break;
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_PERSONDATA:
			mProgress.dismiss();
			FriendsListBean bean = (FriendsListBean) obj;
			if (bean.isCodeOk()) {
				setDetailView(bean);
			} else {
				// Concatenating with "" turns a null message into the text "null" instead of
				// throwing.
				BaseApp.showToast(bean.msg + "");
			}
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		switch (what) {
		// Only the person-data request owns the progress dialog, so only its tag dismisses it.
		case WEB_PERSONDATA:
			mProgress.dismiss();
			break;
		}
	}
	private void setEmptyView(){
		// refresh_view is visible exactly when mListBean is null.
		if(mListBean==null){
			mView.findViewById(R.id.refresh_view).setVisibility(View.VISIBLE);
		}else{
			mView.findViewById(R.id.refresh_view).setVisibility(View.GONE);
		}
	}
}
