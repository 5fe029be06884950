/*
 * Activity that opens with HomeFragment and hands a first Back press to onPopBack, returning its
 * result.
 */
package com.zaldevia.app.home;

import android.os.Bundle;
import android.view.KeyEvent;

import com.my.base.BaseFragmentActivity;

public class HomeBaseActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(HomeFragment.newInstance(mContext));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means that holding Back down does not trigger more pops.
		if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
			return onPopBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}

	};
}
