/*
 * Shows a paged list of nearby shops fetched through HttpMethods.NearByShopListByCondition,
 * filtered by distance, category ids, order type and group code. The first page is requested
 * shortly after the view is built. Pulling down, tapping the refresh view or calling one of the
 * public setters clears the list and asks again from page 1, while reaching the end of the list
 * asks for the next page. Answers reach onWebResult, which either replaces the list with a new
 * adapter or appends to the shared ShopListBean, then ends the list's refresh and load-more states
 * through hasMore. answersDue and staleAnswers let resetList discard answers to requests sent
 * before it.
 */
package com.zaldevia.app.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.zaldevia.app.utils.Utils;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

public class ShopListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView>,
		MyRefreshListView.OnRefreshListener, MyRefreshListView.OnLoadMoreListener {

	/**
	 * Number of pages loaded into the list so far; 0 means nothing is loaded, and the next request
	 * asks for page currentPage + 1.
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
	/**
	 * The code this instance's newInstance(context, code) stored. onCreate copies it into
	 * c_sec_types_ids once, so a view made anew keeps a category picked since.
	 */
	private String mcode = "";
	/**
	 * Requests are answered in the order sent, one task at a time. answersDue counts the list
	 * requests not answered yet; resetList marks them stale, and their answers are dropped.
	 */
	int answersDue = 0;
	int staleAnswers = 0;

	/**
	 * Leaves mcode as an empty string, so onCreate sets c_sec_types_ids to "".
	 */
	public static ShopListFragment newInstance(BaseActivity context) {
		ShopListFragment f = (ShopListFragment) ShopListFragment.instantiate(context, ShopListFragment.class.getName());
		return f;
	}

	public static ShopListFragment newInstance(BaseActivity context, String code) {
		ShopListFragment f = (ShopListFragment) ShopListFragment.instantiate(context, ShopListFragment.class.getName());
		// Set on the field rather than in an arguments Bundle, so an instance the system rebuilds
		// from its class name starts again with mcode "".
		f.mcode = code;
		return f;
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		mContext = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c_sec_types_ids = mcode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_list_layout, null, false);
		initViews();

		// The first request is posted 300 ms later on a Handler made on the main thread, after
		// mView, the list view and the progress dialog exist, unless the screen is closing by then.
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
		mListView.setDivider(mContext.getResources().getDrawable(R.drawable.divider_hor));
		mListView.setonRefreshListener(this);
		mListView.setonLoadMoreListener(this);
		mListView.setOnItemClickListener(this);

		mView.findViewById(R.id.refresh_view).setOnClickListener(this);
	}

	private void initData() {
		// A view made anew (back from the back stack) loads from page 1 into its own list.
		currentPage = 0;
		getList();
	}

	private void getList() {
		// The progress dialog covers only a first page or an empty list; loading further pages
		// leaves the visible rows alone.
		if (currentPage == 0 || mListAdapter == null
				|| mListAdapter.getCount() == 0) {
			mProgress.show();
		}
		// Counted before sending, so every answer or network error can be matched against it in
		// isStale.
		answersDue++;
		// With currentPage 0 this asks for page 1; after two pages have loaded it asks for page 3.
		HttpMethods.NearByShopListByCondition(mContext, distance,
				c_sec_types_ids, order_type, groupCode, currentPage + 1, this,
				HANDLER_LIST_RESULT);
	}

	private void setListView() {
		// A fresh adapter on every replace; with a null mListBean it reports zero rows and the
		// list shows empty.
		mListAdapter = new ListAdapter(mListBean);
		mListView.setAdapter(mListAdapter);
	}

	private void setEmptyListView() {
		// The refresh view shows only when there are no rows, and tapping it calls onRefresh.
		if (mListAdapter == null || mListAdapter.getCount() == 0) {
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
		// A page under way answers first and ends the load-more state.
		if (answersDue > 0) {
			return;
		}
		// currentPage 0 skips the hasMore check, so a null mListBean is never read here.
		if (currentPage != 0 && !mListBean.hasMore()) {
			BaseApp.showToast("没有更多了");
			// Ends the load-more state even though no request is sent.
			hasMore();
			return;
		}
		getList();
	}

	private void hasMore() {
		setEmptyListView();
		mProgress.dismiss();
		mListView.onRefreshComplete();
		// No bean means no page has loaded, so load-more is switched off.
		if (mListBean == null) {
			mListView.onLoadMoreComplete(false);
		} else {
			mListView.onLoadMoreComplete(mListBean.hasMore());
			LogUtil.i("currengPagfe---" + currentPage);
			LogUtil.i("currentCounts---" + mListBean.list.size());
		}
	}

	private void resetList() {
		// For example, two requests pending (answersDue 2) become stale; the getList after this
		// raises answersDue to 3, the first two answers each lower staleAnswers and are dropped,
		// and only the third is shown.
		staleAnswers = answersDue;
		currentPage = 0;
		mListBean = null;
		setListView();
		// Dismisses the progress dialog and ends both list states; the getList that follows in
		// onRefresh shows the dialog again because currentPage is now 0.
		hasMore();
	}

	/**
	 * Filter values sent with every list request; each setter below changes one and reloads from
	 * page 1.
	 */
	String distance = "0";
	String order_type = PopWindowOrderType.strParams[0];
	String groupCode = "";

	public void setDistance(String distance) {
		this.distance = distance;
		onRefresh();
	}

	public String c_big_types_ids = "";
	public String c_sec_types_ids = "";
	public void setC_Cate_types_ids(String c_big_types_ids,
			String c_sec_types_ids) {
		this.c_big_types_ids = c_big_types_ids;
		this.c_sec_types_ids = c_sec_types_ids;
		// An empty second-level id falls back to the first-level one, so ("12", "") sends "12";
		// c_big_types_ids itself is not sent.
		if (TextUtils.isEmpty(c_sec_types_ids))
			this.c_sec_types_ids = c_big_types_ids;
 
		onRefresh();
	}

	public void setOrderType(String orderType, String groupCode) {
		this.order_type = orderType;
		this.groupCode = groupCode;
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
		// The clicked position is lowered by one before lookup, so row 1 opens adapter item 0; the
		// shop's COMPANY_CODE goes to WeiboComBaseFragment under the key "id".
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
			// Must run first for every list answer, since it also lowers answersDue.
			if (isStale()) {
				break;
			}
			ShopListBean bean = (ShopListBean) obj;
			if (bean.isCodeOk()) {
				// Appending changes the same ShopListBean object the adapter was built with, so
				// notifyDataSetChanged is enough; a first page, or one arriving after a reset,
				// replaces the bean and the adapter instead.
				if (currentPage != 0 && mListAdapter != null) {
					mListBean.addListBean(bean);
					mListAdapter.notifyDataSetChanged();
				} else {
					mListBean = bean;
					setListView();
				}
				// Advances only on an OK answer, so a failed page is asked for again under the
				// same number.
				currentPage++;
				LogUtil.i("list-=>?" + mListBean.list.size());
			} else {
				BaseApp.showToast(bean.msg);
			}
			hasMore();
			setEmptyListView();

			break;

		default:
			break;
		}
	}

	/** Counts an answer in; true when it answers a request sent before the last reset. */
	private boolean isStale() {
		answersDue--;
		if (staleAnswers > 0) {
			staleAnswers--;
			return true;
		}
		return false;
	}

	@Override
	public void onWebTaskCancel() {
		// Ends the spinner and list states without counting an answer.
		hasMore();
	}

	@Override
	public void onWebTaskNetError(int what) {
		// A network error counts as an answer too; a stale one is ignored without a toast.
		if (isStale()) {
			return;
		}
		BaseApp.showToast(R.string.app_data_empty);
		hasMore();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The GridView pull callbacks lead to the same refresh and load-more paths as the list
		// view's own listeners.
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		onLoadMore();
	}

	/**
	 * Reads rows from the ShopListBean given at construction; the fragment appends pages to that
	 * same object.
	 */
	class ListAdapter extends BaseAdapter {

		private ShopListBean mListBean;

		public ListAdapter(ShopListBean bean) {
			mListBean = bean;
		}

		@Override
		public int getCount() {
			// A null bean, as set by resetList, gives an empty list.
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public ShopListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and caches its views in a ViewHolder tag once; recycled rows reuse
			// the cached views.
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

				holder.distance = (TextView) convertView
						.findViewById(R.id.nearby_distance);
				holder.vipTag = (ImageView) convertView
						.findViewById(R.id.nearby_vip_tag);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShopListData data = getItem(position);
			if (data != null) {
				// Both branches set the colour and badge, because a recycled row keeps whatever
				// the previous shop left on it.
				if (data.IS_GOOD_AUTH) {
					holder.title.setTextColor(getResources().getColor(
							R.color.com_vip_color));
					holder.vipTag.setVisibility(View.VISIBLE);
				} else {
					holder.title.setTextColor(getResources().getColor(
							R.color.base_text_black));
					holder.vipTag.setVisibility(View.INVISIBLE);
				}

				holder.title.setText("" + data.name);
				holder.content.setText(data.name + "");

				// DISTANCE is formatted for display by Utils.getDistanceM.
				holder.distance.setText(Utils.getDistanceM(data.DISTANCE));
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
