/*
 * Shows a paged list of people fetched from the server one page at a time, where each row opens
 * that person's profile and carries a button that starts a message to them. After the view is
 * inflated, initData runs after a delay, picks the list type and person from the arguments unless
 * a search key is set, and getList asks for page currentPage + 1. Replies come back through
 * onWebResult, which replaces or appends to mListBean, bumps currentPage and calls hasMore to
 * close the pull indicators and the dialog. Refresh, pull-down and the refresh view all reset to
 * page zero and load again.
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
import com.zaldevia.app.bean.WeiboMsgListData;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.message.SendMessageFragment;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

public class CompanyFriendsListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, WebTaskCallback,
		PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener,
		MyRefreshListView.OnLoadMoreListener {
	/**
	 * Request codes passed to HttpMethods and handed back as the what argument of onWebResult, so
	 * each reply can be routed to its branch.
	 */
	private static final int HANDLER_LIST_RESULT = 11;
	private static final int WEB_CARE_RESULT = 12;
	MyRefreshListView mListView;
	ListAdapter mListAdapter;
	/**
	 * All pages loaded so far, merged into one bean. It is null before the first reply and after
	 * resetList, and onWebResult sets it before currentPage first rises above INIT_PAGE.
	 */
	FriendsListBean mListBean;

	/** 当前页数 */
	int currentPage = INIT_PAGE;
	/**
	 * Page count before anything is loaded. Requests are one-based and ask for currentPage + 1, so
	 * 0 asks for page 1.
	 */
	static final int INIT_PAGE = 0;
	/** 总页数 */
	int totalPage = 0;
	/**
	 * Set in onAttach. The cast means the host activity must be a BaseFragmentActivity, or
	 * attaching throws ClassCastException.
	 */
	BaseFragmentActivity mContext;

	LoadingProgressDialog mProgress;

	/**
	 * Starts with an empty argument Bundle, so initData falls back to the friendList type and the
	 * logged-in person's id.
	 */
	public static CompanyFriendsListFragment newInstance(BaseActivity context) {
		CompanyFriendsListFragment f = (CompanyFriendsListFragment) Fragment
				.instantiate(context,
						CompanyFriendsListFragment.class.getName(), new Bundle());
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is not declared in this class, so it comes from BaseFragment, whose title helpers
		// initViews also uses.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_list_layout_width_title, null, false);
		initViews();
		// Loading waits Constans.INIT_DATA_DELAY on a Handler of the calling thread. It is skipped
		// if the activity is finishing by then, so no request starts for a closing screen.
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
	 * Must run after mView is inflated, because it looks up the list and refresh views inside it.
	 * The right title button is routed to onClick, which opens the search screen.
	 */
	public void initViews() {
		// 初始化进度条
		mProgress = new LoadingProgressDialog(mContext);
		// 设置标题

		super.setTitleRightButton(R.drawable.base_title_icon_plus, this);
		super.setTitle("我的好友");
		// 获取列表控件
		mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);
		mListView.setonRefreshListener(this);
		mListView.setonLoadMoreListener(this);
		mListView.setOnItemClickListener(CompanyFriendsListFragment.this);

		mView.findViewById(R.id.refresh_view).setOnClickListener(this);

	}

	private void initData() {
		// A view made anew (back from the back stack) loads from page 1 into its own list.
		currentPage = INIT_PAGE;
		// With a search key, reading the arguments is skipped and getList uses the search request.
		// Without one, a missing type falls back to friendList and a missing id to the logged-in
		// person.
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
		// The blocking dialog shows only for the first page or while the list is still empty.
		// Later pages rely on the list's own load-more indicator.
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

	/**
	 * Installs a new adapter over the current mListBean. With a null bean the adapter reports zero
	 * rows.
	 */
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
		// The first test also guards against the null mListBean after a reset: at INIT_PAGE the
		// bean is not read and the first page is fetched. Once pages exist and the bean reports no
		// more, only the indicators are closed.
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

		// Closes both pull indicators and the dialog. Every reply, cancel and network error ends
		// here, so none stays spinning. With no data yet, load-more is switched off.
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
	 * Dropping mListBean and installing an empty adapter clears the old rows at once. It also
	 * makes the next reply replace the list rather than append to it.
	 */
	private void resetList() {
		currentPage = INIT_PAGE;
		mListBean = null;
		setListView();
	}

	/**
	 * A non-empty key switches every later request to the search call. An empty key returns to the
	 * list driven by the arguments.
	 */
	public void setSearchKey(String key) {
		searchKey = key;
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_right:
			mContext.changeFragment(FriendsSearchBaseFragment.newInstance(mContext));
			break;
		case R.id.friends_btn_sendmsg:
			// The tag is the row's FriendsListData, set in getView on each bind, so a reused row
			// points at the data it currently shows.
			currentData = (FriendsListData) v.getTag();
			if (currentData == null)
				return;
			// The message screen gets the friend as sender and the logged-in person as receiver,
			// under the FromUserInfo key.
			WeiboMsgListData data = new WeiboMsgListData();
			data.fromId = currentData.ID;
			data.headIcon = currentData.HEAD_ICON;
			data.fromName = currentData.NAME;
			data.toId = LoginBean.getPersonId();
			Bundle extra = new Bundle();
			extra.putSerializable("FromUserInfo", data);
			BaseFragmentActivity.toFragment(mContext, SendMessageFragment.class, extra);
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
		// The adapter index is the position minus one, so position 1 opens the first person in
		// mListBean.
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
			// The append path is taken only once a page is loaded and an adapter exists. It relies
			// on the adapter having been built on this same mListBean object, so
			// notifyDataSetChanged shows the merged rows. Otherwise the reply becomes the whole
			// list.
			if (currentPage != INIT_PAGE && mListAdapter != null) {
				mListBean.addListBean(bean);
				mListAdapter.notifyDataSetChanged();
			} else {
				mListBean = bean;
				setListView();
			}
			// Counts pages received. The first reply moves 0 to 1, so the next load-more asks for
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
				currentData.isCare = !currentData.isCare;
				mListAdapter.notifyDataSetChanged();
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
		// Closing the indicators keeps a cancelled request from leaving the dialog or pull state
		// open. currentPage is unchanged, so a retry asks for the same page.
		hasMore();
	}

	@Override
	public void onWebTaskNetError(int what) {
		// The network error path closes indicators the same way as a cancel. currentPage is not
		// advanced.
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
			// Row views are inflated once and reused through the ViewHolder kept in their tag. The
			// send button's listener is the fragment, so its clicks land in onClick.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.friends_my_my_list_item, null);
				holder = new ViewHolder();

				holder.img = (ImageView) convertView.findViewById(R.id.list_img);
				holder.title = (TextView) convertView.findViewById(R.id.list_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.list_content);
				holder.clickZone = convertView
						.findViewById(R.id.friends_btn_sendmsg);
				holder.clickZone.setOnClickListener(CompanyFriendsListFragment.this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FriendsListData data = getItem(position);
			if (data == null)
				return convertView;
			holder.title.setText(data.NAME + "");
			holder.content.setText(data.SIGN_STR + "");
			// Re-tagged on every bind. Otherwise a reused row would start a message to the person
			// it showed before.
			holder.clickZone.setTag(data);
			BaseActivity.imageLoader.displayImage(data.HEAD_ICON, holder.img,
					BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView title;
			TextView content;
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
