package com.zaldevia.app.circle;

import android.support.v4.app.Fragment;

import com.my.base.BaseActivity;

/**
 * 企业动态列表：公司主页“动态”页签里列出该企业发布的动态。
 * <p>
 * Lists posts the way {@link WeiboListFragment} does in {@link WeiboListFragment#MODE_COM}
 * (HttpMethods.WeiboComList with the company code, paging, pull-down refresh, like, collect,
 * comment, link and image taps).
 */
public class WeiboExpandListFragmentNew extends WeiboListFragment {

	/**
	 * @param mode
	 *            列表类型，企业主页传 {@link WeiboListFragment#MODE_COM}
	 * @param id
	 *            企业编码
	 */
	public static WeiboExpandListFragmentNew newInstance(BaseActivity context, int mode, String id) {
		return (WeiboExpandListFragmentNew) Fragment.instantiate(context,
				WeiboExpandListFragmentNew.class.getName(), args(mode, id));
	}
}
