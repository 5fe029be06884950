/*
 * Activity that hands a new MoreFragment to initFragment after the base setup in super.onCreate.
 */
package com.zaldevia.app.complain;

import android.os.Bundle;

import com.zaldevia.app.more.MoreFragment;
import com.my.base.BaseFragmentActivity;

public class ComplainBaseActivity extends BaseFragmentActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(MoreFragment.newInstance(mContext));
	}
}
