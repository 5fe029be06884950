/*
 * Hosts the explore tab and passes a new ExploreFragment to initFragment when the activity is
 * created.
 */
package com.zaldevia.app.explore;

import android.os.Bundle;

import com.my.base.BaseFragmentActivity;

public class ExploreBaseActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(ExploreFragment.newInstance(mContext));
	}
}
