/*
 * Hosts a titled shell screen and places a FriendsListFragment into its content area, passing its
 * own arguments on so the child loads the same list type and person. The view is inflated and the
 * child added in onCreate; onCreateView only returns that view. The title follows the type
 * argument. Only the friend list gets a right button, which opens search.
 */
package com.zaldevia.app.friends;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevia.app.R;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class FriendsBaseFragment extends BaseFragment implements
		View.OnClickListener, WebTaskCallback {

	BaseFragmentActivity mContext;

	LoadingProgressDialog mProgress;

	/**
	 * Arguments start empty, so setListFragment falls back to the friendList type.
	 */
	public static FriendsBaseFragment newInstance(BaseActivity context) {
		FriendsBaseFragment f = (FriendsBaseFragment) Fragment.instantiate(
				context, FriendsBaseFragment.class.getName(), new Bundle());
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating here rather than in onCreateView means initViews and the child transaction run
		// before any view is requested. onCreateView then hands back this same mView.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.base_fragment_width_title, null, false);
		initViews();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}

	public void initViews() {
		// 初始化进度条
		mProgress = new LoadingProgressDialog(mContext);
		// 设置标题

		super.setTitle("我的好友");
		super.setTitleLeftButton(this);
	}

	private void initData() {

		setListFragment();
	}

	FriendsListFragment currentFragment;

	private void setListFragment() {

		// The child fragment manager ties the list's lifetime to this fragment, not to the
		// activity.
		FragmentManager mFragmentManager = getChildFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		int content = R.id.fragment_content_zone;
		String tag = FriendsListFragment.class.getName();
		FriendsListFragment f;

		Bundle extras = getArguments();
		String listType = extras.getString("type");
		// A missing type means friendList. A type not matched below keeps the title set in
		// initViews and gets no right button.
		if (TextUtils.isEmpty(listType)) {
			listType = "friendList";
		}

		if (listType.equals("friendList")) {
			super.setTitleRightButton(R.drawable.base_title_icon_plus, this);
			super.setTitle("我的好友");
		} else if (listType.equals("carePersonList")) {
			super.setTitle("关注列表");
		} else if (listType.equals("fansList")) {
			super.setTitle("粉丝列表");
		} else if (listType.equals("companyPersonList")) {
			super.setTitle("企业用户列表");
		}

		// Passes this fragment's own arguments on, so the list reads the same type and id keys.
		f = (FriendsListFragment) Fragment.instantiate(mContext,
				FriendsListFragment.class.getName(), extras);

		ft.replace(content, f, tag);
		// commitAllowingStateLoss lets the replace go through even after the activity has saved
		// its state. In that case the change may be missing after a restore.
		ft.commitAllowingStateLoss();

		currentFragment = f;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			LogUtil.i("onClick");
			// Pops the back stack if onPopBack reports it could; otherwise the activity is closed.
			if (!mContext.onPopBack())
				mContext.finish();
			break;
		case R.id.base_btn_right:
			mContext.changeFragment(FriendsSearchBaseFragment.newInstance(mContext));
			break;
		default:
			break;
		}
	}

	static final int WEB_STARS_LIST = 12;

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
		BaseApp.showToast(R.string.app_net_exc);
		mProgress.dismiss();
	}
}
