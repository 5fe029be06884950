package com.zaldevia.app.nearby;

import android.os.Bundle;
import android.util.Log;

import com.zaldevia.app.bean.HomeBusListData;
import com.zaldevia.app.bean.HomeDataListData;
import com.zaldevia.app.map.BaiduLocUtil;
import com.my.base.BaseFragmentActivity;

/**
 * Opens on the category page. A category list is pushed on top when the user picks one.
 */
public class NearByBaseActivity extends BaseFragmentActivity {

	private static final String TAG = "NearByBaseActivity";
	CategoryFragment mCateFragment;
	NearbyBaseFragment mFragment;
	BaiduLocUtil mBaiduLocUtil;
	public static HomeDataListData newData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaiduLocUtil = new BaiduLocUtil(mContext);
		mCateFragment = CategoryFragment.newInstance(mContext);
		initFragment(mCateFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mBaiduLocUtil != null)
			mBaiduLocUtil.starLocation();
		// newData is a static hand-off that is applied on the next resume, then cleared so it is
		// applied only once: a list of the item's trade opens over the category page. Its category
		// is set before the list is made, so the list's own first load (page 1) is its only one.
		if (newData != null) {
			mFragment = NearbyBaseFragment.newInstance(mContext, newData.source_data_id, newData.trade_name, mCateFragment, 1);
			mFragment.currentTypeDataSecond = new HomeBusListData();
			mFragment.currentTypeDataSecond.name = newData.title;
			mFragment.currentTypeDataSecond.code = newData.source_data_id;
			changeFragment(mFragment);
			newData = null;
		}
		Log.e(TAG, "NearByBaseActivity OnResume");
	}
}
