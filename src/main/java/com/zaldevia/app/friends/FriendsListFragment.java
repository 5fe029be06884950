/*
 * Shows a paged list of people with a follow toggle on each row. It serves as the child list of
 * FriendsBaseFragment and also for search results. initData reads the list type and person from
 * the arguments unless a search key was given, getList asks for page currentPage + 1, and
 * onWebResult replaces or appends to mListBean before hasMore closes the indicators. The row
 * button sends a follow request. On success the row's isCare flag flips, its icon redraws and the
 * activity result becomes OK. Refresh, pull-down and the refresh view reset to page zero and load
 * again.
 */
package com.zaldevia.app.friends;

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
import com.zaldevia.app.bean.FriendsListBean;
import com.zaldevia.app.bean.FriendsListData;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

public class FriendsListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView>,
		MyRefreshListView.OnRefreshListener, MyRefreshListView.OnLoadMoreListener {
	/**
	 * Request codes handed back as what in onWebResult: one for list pages, one for follow
	 * replies.
	 */
	private static final int HANDLER_LIST_RESULT = 11;
	/**
	 * Page count before anything is loaded. Requests ask for currentPage + 1, so 0 asks for page
	 * 1.
	 */
	static final int INIT_PAGE = 0;
	private static final int WEB_CARE_RESULT = 12;
	MyRefreshListView mListView;
	ListAdapter mListAdapter;
	/**
	 * All pages loaded so far, merged into one bean. It is null before the first reply and after
	 * resetList, and is always set by onWebResult before currentPage rises above INIT_PAGE.
	 */
	FriendsListBean mListBean;

	/** 当前页数 */
	int currentPage = INIT_PAGE;
	/** 总页数 */
	int totalPage = 0;
	/**
	 * Set in onAttach. The host activity must be a BaseActivity, or the cast throws.
	 */
	BaseActivity mContext;

	LoadingProgressDialog mProgress;
	View mView;

	/**
	 * With empty arguments, initData loads the friendList of the logged-in person.
	 */
	public static FriendsListFragment newInstance(BaseActivity context) {
		FriendsListFragment f = (FriendsListFragment) Fragment.instantiate(
				context, FriendsListFragment.class.getName(), new Bundle());
		return f;
	}

	/**
	 * The key is stored on the field, not in the arguments. A non-empty key makes initData skip
	 * the arguments and getList use the search request.
	 */
	public static FriendsListFragment newInstance(BaseActivity context,
			String key) {
		FriendsListFragment f = (FriendsListFragment) Fragment.instantiate(
				context, FriendsListFragment.class.getName(), new Bundle());
		f.searchKey = key;
		return f;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_list_layout, null, false);
		initViews();
		// Loading waits Constans.INIT_DATA_DELAY and is skipped if the activity is finishing by
		// then.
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

	/**
	 * Needs mView inflated first, since the list and refresh views are looked up inside it.
	 */
	public void initViews() {
		// 初始化进度条
		mProgress = new LoadingProgressDialog(mContext);
		// 获取列表控件
		mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);
		mListView.setonRefreshListener(this);
		mListView.setonLoadMoreListener(this);
		mListView.setOnItemClickListener(FriendsListFragment.this);

		mView.findViewById(R.id.refresh_view).setOnClickListener(this);

	}

	private void initData() {
		// A view made anew (back from the back stack) loads from page 1 into its own list.
		currentPage = INIT_PAGE;
		// Without a search key, a missing type falls back to friendList and a missing id to the
		// logged-in person.
		if (TextUtils.isEmpty(searchKey)) {
			Bundle extras = getArguments();
			listType = extras.getString("type");
			personId = extras.getString("id");
			if (TextUtils.isEmpty(listType)) {
				listType = "friendList";
			}
			if (TextUtils.isEmpty(personId)) {
				personId = LoginBean.getPersonId();
			}
		}
		getList();
	}

	/** 获取列表 */
	private void getList() {
		// The blocking dialog is shown only for the first page or an empty list. Later pages use
		// the list's load-more indicator.
		if (currentPage == INIT_PAGE || mListAdapter == null
				|| mListAdapter.getCount() == 0) {
			mProgress.show();
		}
		if (TextUtils.isEmpty(searchKey)) {
			HttpMethods.WeiboFriendsList(mContext, personId, listType,
					currentPage + 1, this, HANDLER_LIST_RESULT);
		} else {
			HttpMethods.WeiboSearchFriendsList(mContext, searchKey,
					currentPage + 1, this, HANDLER_LIST_RESULT);
		}
	}

	private void setListView() {
		mListAdapter = new ListAdapter(mListBean);
		mListView.setAdapter(mListAdapter);
	}

	private void setEmptyListView() {

	}

	@Override
	public void onRefresh() {
		// The reply ends the pull indicator and the dialog (hasMore).
		resetList();
		initData();
	}

	@Override
	public void onLoadMore() {
		// At INIT_PAGE the null mListBean left by a reset is never read, and the first page is
		// fetched. Once pages exist and the bean reports no more, only the indicators are closed.
		if (currentPage != INIT_PAGE && !mListBean.hasMore()) {
			BaseApp.showToast("没有更多了");
			hasMore();
		} else {
			getList();
		}

	}

	/**
	 * 加载完成后判断是否还有更多页
	 */
	private void hasMore() {
		setEmptyListView();

		// Every list reply, cancel and network error ends here, closing both pull indicators and
		// the dialog. With no data yet, load-more is switched off.
		mListView.onRefreshComplete();
		mProgress.dismiss();
		if (mListBean == null) {
			mListView.onLoadMoreComplete(false);
		} else {
			mListView.onLoadMoreComplete(mListBean.hasMore());
			LogUtil.i("currengPagfe---" + currentPage);
			LogUtil.i("currentCounts---" + mListBean.list.size());
			LogUtil.i("totoalCounts---" + mListBean.total);
		}
	}

	/**
	 * Clears the rows at once and makes the next reply replace rather than append.
	 */
	private void resetList() {
		currentPage = INIT_PAGE;
		mListBean = null;
		setListView();
	}

	public void setSearchKey(String key) {
		searchKey = key;
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friends_btn_care:
			// currentData is kept so the WEB_CARE_RESULT reply knows which row's flag to flip. The
			// tag is set in getView on each bind.
			currentData = (FriendsListData) v.getTag();
			if (currentData == null)
				return;
			// The dialog stays up until the follow reply, where onWebResult dismisses it. A cancel
			// or network error dismisses it through hasMore.
			mProgress.show();
			HttpMethods.WeiboAddtoCare(mContext, currentData.ID, this,
					WEB_CARE_RESULT);
			break;
		case R.id.refresh_view:
			onRefresh();
			break;

		default:
			break;
		}
	}

	String personId;
	String searchKey = "";
	String listType = "friendList";
	FriendsListData currentData;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// The adapter index is the position minus one, so position 1 opens the first person.
		FriendsListData data = mListAdapter
				.getItem(position - 1);
		if (data == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("id", data.ID);
		BaseFragmentActivity.toFragment(mContext, WeiboPersonBaseFragment.class, extras);
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT:
			FriendsListBean bean = (FriendsListBean) obj;
			// The append path relies on the adapter having been built on this same mListBean
			// object, so notifyDataSetChanged shows the merged rows. On the first page, or with no
			// adapter, the reply becomes the whole list.
			if (currentPage != INIT_PAGE && mListAdapter != null) {
				mListBean.addListBean(bean);
				mListAdapter.notifyDataSetChanged();
			} else {
				mListBean = bean;
				setListView();
			}
			// Counts pages received. After the first reply it is 1, so the next load-more asks for
			// page 2.
			currentPage++;
			LogUtil.i("list-=>?" + mListBean.list.size());
			hasMore();
			break;
		case WEB_CARE_RESULT:
			mProgress.dismiss();
			UserActBean beanC = (UserActBean) obj;
			if (beanC.isCodeOk()) {
				BaseApp.showToast(beanC.value);
				// The flag is flipped in place instead of reloading the list. RESULT_OK reports to
				// the activity's caller that a follow changed.
				currentData.isCare = !currentData.isCare;
				mListAdapter.notifyDataSetChanged();
				mContext.setResult(Activity.RESULT_OK);
			} else {
				BaseApp.showToast(beanC.value);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		// Ends the pull state and dialog so a cancelled request leaves nothing spinning.
		// currentPage is unchanged, so a retry asks for the same page.
		hasMore();
	}

	@Override
	public void onWebTaskNetError(int what) {
		BaseApp.showToast(R.string.app_data_empty);
		hasMore();
	}

	/**
	 * Reads rows from the bean it was given. A new adapter is made on every reset and on every
	 * first-page reply.
	 */
	class ListAdapter extends BaseAdapter {
		private FriendsListBean mListBean;

		public ListAdapter(FriendsListBean bean) {
			mListBean = bean;
		}

		@Override
		public int getCount() {
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public FriendsListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are inflated once and reused through the ViewHolder in their tag. The
			// follow button's clicks go to the fragment's onClick.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.friends_my_list_item, null);
				holder = new ViewHolder();

				holder.img = (ImageView) convertView.findViewById(R.id.list_img);
				holder.title = (TextView) convertView.findViewById(R.id.list_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.list_content);
				holder.imgTag = (ImageView) convertView
						.findViewById(R.id.friends_icon_care);
				holder.clickZone = convertView.findViewById(R.id.friends_btn_care);
				holder.clickZone.setOnClickListener(FriendsListFragment.this);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FriendsListData data = getItem(position);
			if (data == null)
				return convertView;
			holder.title.setText(data.NAME + "");
			holder.content.setText(data.SIGN_STR + "");
			// Re-tagged on every bind, so a reused row's button acts on the person it now shows.
			holder.clickZone.setTag(data);
			// The icon is set on every bind: a followed person shows the cancel icon, anyone else
			// the add icon. Both branches are needed because reused rows keep their old image.
			if (data.isCare) {
				holder.imgTag.setImageResource(R.drawable.friends_icon_cancelcare);
			} else {
				holder.imgTag.setImageResource(R.drawable.friends_icon_addcare);
			}
			BaseActivity.imageLoader.displayImage(data.HEAD_ICON, holder.img,
					BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView title;
			TextView content;
			ImageView imgTag;
			View clickZone;
		}
	}

	/**
	 * PullToRefreshBase callbacks are routed into the same refresh and load-more paths as
	 * MyRefreshListView.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		onLoadMore();
	}
}
