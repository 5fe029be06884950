/*
 * Hosts the user center screen by passing a UserCenterFragment built from mContext to the base
 * class's initFragment.
 */
package com.zaldevia.app.user;

import android.os.Bundle;

import com.my.base.BaseFragmentActivity;

public class UserBaseActivity extends BaseFragmentActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(UserCenterFragment.newInstance(mContext));
	}

}
