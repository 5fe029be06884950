/*
 * Shows a paged list of shops found by keyword search through HttpMethods.NearByShopListBySearch,
 * with an isGoodAuth value sent alongside. The keyword and that value come from the arguments
 * Bundle in onCreate, and setOrderType can replace the keyword later. The first page is requested
 * shortly after the view is built; pulling down or tapping the refresh view reloads from page 1,
 * and reaching the end of the list asks for the next page. onWebResult replaces or extends the
 * list and then calls hasMore to end the refresh and load-more states. Unlike ShopListFragment, it
 * has no counting of pending requests, so every answer that arrives is applied.
 */
package com.zaldevia.app.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ShopListBean;
import com.zaldevia.app.bean.ShopListData;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

public class ShopSearchListFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, WebTaskCallback,
		PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener,
		MyRefreshListView.OnLoadMoreListener {

	/**
	 * Pages loaded so far; requests ask for currentPage + 1, and it rises only on an OK answer.
	 */
	int currentPage = 0;
	static final int INIT_PAGE = 0;
	int totalPage = 0;
	BaseActivity mContext;
	View mView;
	MyRefreshListView mListView;
	ListAdapter mListAdapter;
	ShopListBean mListBean;
	LoadingProgressDialog mProgress;

	public static ShopSearchListFragment newInstance(BaseActivity context) {
		ShopSearchListFragment f = (ShopSearchListFragment) ShopSearchListFragment.instantiate(context, ShopSearchListFragment.class.getName());
		return f;
	}

	/**
	 * Keyword and filter go into the arguments Bundle, which onCreate reads, so a recreated
	 * fragment keeps them. The one-argument overload leaves both as empty strings.
	 */
	public static ShopSearchListFragment newInstance(BaseActivity context, String keyWord, String isGoodAuth) {
		Bundle args = new Bundle();
		args.putString("keyword", keyWord);
		args.putString("isGoodAuth", isGoodAuth);
		return (ShopSearchListFragment) ShopSearchListFragment.instantiate(context, ShopSearchListFragment.class.getName(), args);
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The one-argument newInstance passes no Bundle, so keyword and isGoodAuth keep their ""
		// defaults.
		if (getArguments() != null) {
			keyword = getArguments().getString("keyword");
			isGoodAuth = getArguments().getString("isGoodAuth");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_list_layout, null, false);
		initViews();

		// The first request waits Constans.INIT_DATA_DELAY on a Handler made on the main thread
		// and is skipped if the activity is finishing by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!mContext.isFinishing())
					initData();
			}
		}, Constans.INIT_DATA_DELAY);

		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initViews() {
		mProgress = new LoadingProgressDialog(mContext);
		mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);
		mListView.setonRefreshListener(this);
		mListView.setonLoadMoreListener(this);
		mListView.setOnItemClickListener(this);

		mView.findViewById(R.id.refresh_view).setOnClickListener(this);
	}

	private void initData() {
		// Uses currentPage as it stands; a new instance has 0, so page 1 is requested.
		getList();
	}

	private void getList() {
		// The progress dialog is shown only for a first page or an empty list, not while further
		// pages load.
		if (currentPage == 0 || mListAdapter == null
				|| mListAdapter.getCount() == 0) {
			mProgress.show();
		}

		HttpMethods.NearByShopListBySearch(mContext, keyword,
				isGoodAuth,
				currentPage + 1, this, HANDLER_LIST_RESULT);
	}

	private void setListView() {
		mListAdapter = new ListAdapter(mListBean);
		mListView.setAdapter(mListAdapter);
	}

	private void setEmptyListView() {
		// Also runs from hasMore after each answer, so every finished request that leaves the list
		// empty shows the empty-data toast and the refresh view.
		if (mListAdapter == null || mListAdapter.getCount() == 0) {
			BaseApp.showToast(R.string.app_data_empty);
			mView.findViewById(R.id.refresh_view).setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.refresh_view).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		resetList();
		getList();
	}

	@Override
	public void onLoadMore() {
		// currentPage 0 skips the check, so a null mListBean is never read here.
		if (currentPage != 0 && !mListBean.hasMore()) {
			BaseApp.showToast("没有更多了");
			hasMore();
			return;
		}
		getList();
	}

	private void hasMore() {
		setEmptyListView();
		mListView.onRefreshComplete();
		mProgress.dismiss();
		if (mListBean == null) {
			mListView.onLoadMoreComplete(false);
		} else {
			mListView.onLoadMoreComplete(mListBean.hasMore());
			LogUtil.i("currengPagfe---" + currentPage);
			LogUtil.i("currentCounts---" + mListBean.list.size());
		}
	}

	private void resetList() {
		// Unlike the other list, this does not end the refresh states; hasMore runs when the
		// following request is answered or fails.
		currentPage = 0;
		mListBean = null;
		setListView();
	}

	public String keyword = "";
	public String isGoodAuth = "";

	/**
	 * Replaces only the keyword; isGoodAuth stays as it was, and the list reloads from page 1.
	 */
	public void setOrderType(String keyword) {
		this.keyword = keyword;
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_view:
			onRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// Row 1 maps to adapter item 0; the shop's COMPANY_CODE opens WeiboComBaseFragment under
		// the key "id".
		ShopListData data = mListAdapter.getItem(position - 1);
		if (data != null) {
			Bundle extras = new Bundle();
			extras.putString("id", data.COMPANY_CODE);
			BaseFragmentActivity.toFragment(mContext,
					WeiboComBaseFragment.class, extras);
		}
	}

	private static final int HANDLER_LIST_RESULT = 0x0b;

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT:
			ShopListBean bean = (ShopListBean) obj;
			if (bean.isCodeOk()) {
				// Appending extends the same bean object the adapter holds, so a data change
				// notice refreshes the rows; otherwise the bean and adapter are replaced.
				if (currentPage != 0 && mListAdapter != null) {
					mListBean.addListBean(bean);
					mListAdapter.notifyDataSetChanged();
				} else {
					mListBean = bean;
					setListView();
				}
				// A failed answer leaves currentPage unchanged, so the same page is requested next
				// time.
				currentPage++;
				LogUtil.i("list-=>?" + mListBean.list.size());
			} else {
				BaseApp.showToast(bean.msg);
			}
			hasMore();
			break;

		default:
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		hasMore();
	}

	@Override
	public void onWebTaskNetError(int what) {
		// Shows the empty-data message and ends the spinner and list states.
		BaseApp.showToast(R.string.app_data_empty);
		hasMore();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		onLoadMore();
	}

	class ListAdapter extends BaseAdapter {

		private ShopListBean mListBean;

		public ListAdapter(ShopListBean bean) {
			mListBean = bean;
		}

		@Override
		public int getCount() {
			// Zero rows when the adapter was built with a null bean after a reset.
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public ShopListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are looked up once and kept in a ViewHolder tag for recycled rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.nearby_list_item, null);

				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.list_img);
				holder.title = (TextView) convertView
						.findViewById(R.id.nearby_title);
				holder.distance = (TextView) convertView
						.findViewById(R.id.nearby_distance);
				holder.content = (TextView) convertView
						.findViewById(R.id.nearby_content);
				holder.vipTag = (ImageView) convertView
						.findViewById(R.id.nearby_vip_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShopListData data = getItem(position);
			if (data != null) {
				// Colour and badge are set in both branches because recycled rows keep the
				// previous shop's state.
				if (data.IS_GOOD_AUTH) {
					holder.title.setTextColor(getResources().getColor(
							R.color.com_vip_color));
					holder.vipTag.setVisibility(View.VISIBLE);
				} else {
					holder.title.setTextColor(getResources().getColor(
							R.color.base_text_black));
					holder.vipTag.setVisibility(View.INVISIBLE);
				}

				// Title and content both show the shop name; the distance view is not filled in
				// this list.
				holder.title.setText("" + data.name);
				holder.content.setText(data.name + "");
				BaseActivity.imageLoader.displayImage(data.LOGO_PATH,
						holder.img, BaseActivity.defautOptions,
						BaseActivity.defautDisplaylitener);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView title;
			TextView distance;
			TextView content;
			ImageView vipTag;
		}

	}
}
