package com.zaldevia.sinterface;

import android.support.v4.app.Fragment;

/**
 * 由承载内容区的fragment实现：把内容区换成另一个fragment
 */
public interface SwitchFragment {

	/**
	 * 用f替换当前内容
	 */
	public void switchFragment(Fragment f);

	/**
	 * 切换到默认内容
	 */
	public void switchFragment();
}
