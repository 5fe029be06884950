/*
 * Shows the "My favorites" screen: it inflates a container layout with a title bar and places a
 * FavListFragment inside it through the child fragment manager. onAttach stores the host activity,
 * and onCreate then uses it to build the view, the progress dialog and the child list, so the view
 * already exists when onCreateView returns it. The title's back button pops the host's back stack,
 * or finishes the activity when onPopBack returns false.
 */
package com.zaldevia.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.drarenix.view.LoadingProgressDialog;

public class FavBaseFragment extends BaseFragment implements View.OnClickListener {
	FragmentManager mFragmentManager;
	/**
	 * Set in onAttach and read in onCreate, so it is only usable after the fragment is attached.
	 */
	BaseFragmentActivity mContext;
	LoadingProgressDialog mProgress;

	public static FavBaseFragment newInstance(BaseActivity context) {
		FavBaseFragment f = (FavBaseFragment) Fragment.instantiate(context,
				FavBaseFragment.class.getName());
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
		// The view is built once per instance here rather than in onCreateView, so every
		// onCreateView call hands back this same view.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.user_fav_base_layout, null, false);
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
		mProgress = new LoadingProgressDialog(mContext);
		setTitle("我的收藏");
		setTitleLeftButton(this);
	}

	private void initData() {
		// Using the child manager ties the list fragment's lifetime to this fragment, and lets it
		// be restored along with it.
		mFragmentManager = getChildFragmentManager();
		setListFragment();
	}
	private void setListFragment(){
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		int content = R.id.fav_list_zone;
		String tag = FavListFragment.class.getName();
		// The tag lookup keeps a second list fragment from being added into fav_list_zone.
		if (mFragmentManager.findFragmentByTag(tag) != null) {
			return;// 重建时子管理器已恢复列表
		}
		FavListFragment f = FavListFragment.newInstance(mContext);
		ft.add(content, f, tag);
		// commitAllowingStateLoss lets the add go through even after the activity's state has been
		// saved, but then the add is not part of that saved state.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			// When onPopBack returns false, the activity is finished instead.
			if (!mContext.onPopBack()) {
				mContext.finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	static final int RESULT_UPDATA_VERSION = 11;

	private void setTitleCityView() {
		TextView city = (TextView) mView
				.findViewById(R.id.base_title_city_text);
		city.setText(new StringBuilder()
				.append(BaseApp.sCityData.cityname).toString());
	}

}
