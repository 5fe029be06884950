/*
 * Builds a brand wall screen whose list area is filled by a child ComWallGridFragment. onAttach
 * stores the host activity, and onCreate then uses it to inflate the layout, set the title bar and
 * place the grid, so onAttach must run first. onCreateView only hands back the view built in
 * onCreate. Clicks either navigate back or open a web page, and the web-task callbacks hide the
 * shared progress dialog.
 */
package com.zaldevia.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevia.app.R;
import com.zaldevia.app.other.WebViewActivity;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class ComWallBaseFragment extends BaseFragment implements View.OnClickListener, WebTaskCallback {
	/**
	 * Request codes like these are handed to web tasks and come back as the what argument of the
	 * callbacks below.
	 */
	static final int RESULT_UPDATA_VERSION = 11;// 启动更新检查

	static final int WEB_BANNER = 12;// 滚动图加载
	static final int WEB_BIGTYPE_LIST = 13;
	static final int WEB_SET_CITY = 14;

	/**
	 * Fragment.instantiate creates the fragment by class name through its no-argument constructor;
	 * the context is used only for that lookup.
	 */
	public static ComWallBaseFragment newInstance(BaseActivity context) {
		ComWallBaseFragment f = (ComWallBaseFragment) Fragment.instantiate(context,
				ComWallBaseFragment.class.getName());
		return f;
	}

	BaseFragmentActivity mContext;
	Fragment currentFragment;
	LoadingProgressDialog mProgress;
	FragmentManager mFragmentManager;
	MySharedPreferences mySharedPreferences;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseFragmentActivity, or this cast throws ClassCastException when the
		// fragment is attached.
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent in onCreate, so the view exists before onCreateView, which
		// returns this same object.
		mView = LayoutInflater.from(mContext).inflate(R.layout.com_wall_base_activity, null, false);
		initViews();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}

	public void initViews() {
		mProgress = new LoadingProgressDialog(mContext);
		setTitleLeftButton(this);
		setTitle("品牌墙");
		mView.findViewById(R.id.com_btn_tolianliankan).setOnClickListener(this);
	}

	private void initData() {
		// A child manager keeps the grid fragment nested in this fragment and tied to its
		// lifecycle.
		mFragmentManager = getChildFragmentManager();
		mySharedPreferences = new MySharedPreferences(mContext);
		setListView();
	}

	private void getHomeData() {
		mProgress.show();
	}

	private void setListView() {
		// Replacing, rather than adding, leaves only one grid in comwall_list_zone, tagged with
		// its class name.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.comwall_list_zone, ComWallGridFragment.newInstance(mContext), ComWallGridFragment.class
				.getName());
		// commitAllowingStateLoss does not throw if the host state has already been saved; the
		// transaction may then be lost on restore.
		ft.commitAllowingStateLoss();

	}

	private void setEmptyView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_view:
			getHomeData();
			break;
		case R.id.base_btn_back:
			// If onPopBack returns false, the activity is finished instead.
			if (!mContext.onPopBack()) {
				mContext.finish();
			}
			break;
		case R.id.com_btn_tolianliankan:
			WebViewActivity.toWebView(mContext, "http://brand.example/ppqllk.html", "品牌连连看");
			break;
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		// Only WEB_BANNER gets a toast and a hidden dialog here; other request codes are ignored.
		switch (what) {
		case WEB_BANNER:
			BaseApp.showToast(R.string.app_net_exc);
			mProgress.dismiss();
			setEmptyView();
			break;
		}
	}
}
