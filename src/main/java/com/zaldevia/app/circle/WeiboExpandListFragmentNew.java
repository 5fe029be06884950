package com.zaldevia.app.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.my.base.BaseActivity;
import com.my.base.BaseFragmentActivity;

/**
 * 企业动态列表：公司主页“动态”页签里列出该企业发布的动态。
 * <p>
 * Lists posts the way {@link WeiboListFragment} does in {@link WeiboListFragment#MODE_COM}
 * (HttpMethods.WeiboComList with the company code, paging, pull-down refresh, like, collect,
 * comment, link and image taps). The company list has no header of its own, only the one
 * MyRefreshListView adds, so a row tap is mapped with the list's header count.
 */
public class WeiboExpandListFragmentNew extends WeiboListFragment {

	/**
	 * @param mode
	 *            列表类型，企业主页传 {@link WeiboListFragment#MODE_COM}
	 * @param id
	 *            企业编码
	 */
	public static WeiboExpandListFragmentNew newInstance(BaseActivity context, int mode, String id) {
		WeiboExpandListFragmentNew f = (WeiboExpandListFragmentNew) Fragment.instantiate(context,
				WeiboExpandListFragmentNew.class.getName());
		f.mode = mode;
		f.id = id;
		return f;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// Rows start after the list's own header(s); the footer and headers are not items.
		int index = position - mListView.getHeaderViewsCount();
		if (mListAdapter == null || index < 0 || index >= mListAdapter.getCount()) {
			return;
		}
		currentData = mListAdapter.getItem(index);
		Bundle extras = new Bundle();
		extras.putString("id", currentData.id);
		extras.putString("type", currentData.DYNAMIC_TYPE);
		extras.putSerializable("data", currentData);
		BaseFragmentActivity.toFragment(mContext, CommentPublishFragment.class, extras);
	}
}
