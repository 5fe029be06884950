/*
 * Shows one paged list of people, either a person's friend list of a given type or server search
 * results for a key, and sends friend requests from a button on each row. After
 * Constans.INIT_DATA_DELAY the view calls initData, which takes personId and listType from the
 * arguments unless a search key is set, and getList asks for page currentPage + 1. onWebResult
 * either starts a fresh adapter for the first page or appends to the current bean, then advances
 * currentPage and calls hasMore to close the refresh and load-more indicators. Refresh resets to
 * page zero; load-more fetches the next page only while the bean reports more.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.FriendsListBean;
import com.zaldevia.app.bean.FriendsListData;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

public class SearchFriendsListFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, WebTaskCallback,
		PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener,
		MyRefreshListView.OnLoadMoreListener {
	com.my.base.BaseActivity mContext;
	View mView;
	MyRefreshListView mListView;
	ListAdapter mListAdapter;
	private static final int HANDLER_LIST_RESULT = 11;
	private static final int WEB_CARE_RESULT = 12;
	LoadingProgressDialog mProgress;
	ProgressDialog progressDialog;
	FriendsListBean mListBean;
	FriendsListData currentData;
	static final int INIT_PAGE = 0;
	/**
	 * Counts pages already loaded; INIT_PAGE (0) means nothing is shown yet, and the server is
	 * always asked for currentPage + 1.
	 */
	int currentPage = INIT_PAGE;
	int totalPage = INIT_PAGE;
	/**
	 * Bound to the thread that constructs the fragment; addContact uses it to get back to that
	 * thread from its worker.
	 */
	Handler mHandler = new Handler();
	String personId;
	/**
	 * A non-empty key switches getList to the search endpoint and makes initData ignore the
	 * arguments.
	 */
	String searchKey = "";
	String listType = "friendList";

	public static SearchFriendsListFragment newInstance(
			com.my.base.BaseActivity context) {
		SearchFriendsListFragment f = (SearchFriendsListFragment) Fragment
				.instantiate(context, SearchFriendsListFragment.class.getName(), new Bundle());
		return f;
	}
	/**
	 * The key is stored on the instance, not in the arguments Bundle, so it is lost if the
	 * framework recreates the fragment.
	 */
	public static SearchFriendsListFragment newInstance(
			com.my.base.BaseActivity context, String key) {
		SearchFriendsListFragment f = (SearchFriendsListFragment) Fragment
				.instantiate(context, SearchFriendsListFragment.class.getName(), new Bundle());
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
		mContext = (com.my.base.BaseActivity) activity;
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

		// Loading waits for Constans.INIT_DATA_DELAY and is skipped if the activity is already
		// finishing by then.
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
		// Arguments are read only in friend-list mode: a missing type falls back to friendList and
		// a missing id to the logged-in person. getArguments must not be null here, which both
		// newInstance methods ensure by passing an empty Bundle.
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

	private void getList() {

		// The blocking dialog appears only for the first page or an empty list, so later pages
		// rely on the list's own load-more indicator.
		if (currentPage == INIT_PAGE || mListAdapter == null
				|| mListAdapter.getCount() == 0)
			mProgress.show();
		if (TextUtils.isEmpty(searchKey)) {
			HttpMethods.WeiboFriendsList(mContext, personId,
					listType, currentPage + 1,
					this, HANDLER_LIST_RESULT);
		} else {
			HttpMethods.WeiboSearchFriendsList(mContext,searchKey,
					currentPage + 1, this, HANDLER_LIST_RESULT);
		}

	}

	private void setListView() {
		// Builds a fresh adapter over mListBean; with a null bean it reports zero rows, which is
		// how resetList clears the screen.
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
		// Page zero always fetches; after that, the last merged bean decides. With no more pages,
		// a toast is shown and hasMore closes the pending load-more state.
		if (currentPage == INIT_PAGE || mListBean.hasMore()) {
			getList();
		} else {
			com.my.base.BaseApp.showToast("没有更多了");
			hasMore();
		}
	}

	/**
	 * Common end of every list request, whether it succeeds or fails: it stops both indicators,
	 * dismisses the dialog and tells the list whether more loading is possible, which is false
	 * until a bean has arrived.
	 */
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
			LogUtil.i("totoalCounts---" + mListBean.total);
		}
	}

	/**
	 * Clearing mListBean makes the next reply replace the data rather than append to it.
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
			currentData = (FriendsListData) v.getTag();
			if (currentData != null) {
				addContact();
			}
			break;
		case R.id.refresh_view:
			  onRefresh();
			break;
		default:
			break;
		}
	}
	/**
	 * 添加contact
	 */
	public void addContact() {
		// Refuses a request to oneself, then to anyone already in the local contact map under the
		// same user name, before anything is sent.
		if (BaseApp.getInstance().getUserName().equals(currentData.getHuanUserName())) {
			startActivity(new Intent(mContext, AlertDialog.class).putExtra(
					"msg", "不能添加自己"));
			return;
		}

		if (BaseApp.getInstance().getContactList()
				.containsKey(currentData.getHuanUserName())) {
			// 提示已在好友列表中，无需添加
			startActivity(new Intent(mContext, AlertDialog.class).putExtra(
					"msg", "此用户已是你的好友"));
			return;
		}

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("正在发送请求...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// The contact request blocks on the network, so it runs on a worker thread, and the dialog
		// and toasts are touched only through mHandler.post.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 第二个参数为添加好友的申请理由
					EMContactManager.getInstance().addContact(
							currentData.getHuanUserName(), "加个好友呗");
					mHandler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							com.my.base.BaseApp
									.showToast("发送请求成功,等待对方验证");
						}
					});
				} catch (final Exception e) {
					mHandler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							com.my.base.BaseApp.showToast("请求添加好友失败:"
									+ e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// List positions are shifted by one from adapter indexes, so position 1 opens the first
		// item's profile.
		FriendsListData data = mListAdapter.getItem(position - 1);
		if (data != null) {
			Bundle extras = new Bundle();
			extras.putString("id", data.ID);
			BaseFragmentActivity.toFragment(mContext,
					WeiboPersonBaseFragment.class, extras);
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT:
			FriendsListBean bean = (FriendsListBean) obj;
			// A reply for page zero, or one that arrives with no adapter, replaces the data; later
			// pages are merged through addListBean. For example, after two pages currentPage is 2,
			// so the next request asks for page 3 and its rows are appended.
			if (currentPage == INIT_PAGE || mListAdapter == null) {
				mListBean = bean;
				setListView();
			} else {
				mListBean.addListBean(bean);
				mListAdapter.notifyDataSetChanged();
			}
			currentPage++;
			LogUtil.i("list-=>?" + mListBean.list.size());
			hasMore();
			break;

		// Flips the care flag on the row tapped last (currentData), redraws it, and marks the host
		// activity RESULT_OK.
		case WEB_CARE_RESULT:
			mProgress.dismiss();
			UserActBean beanC = (UserActBean) obj;
			if (beanC.isCodeOk()) {
				BaseApp.showToast(beanC.value);
				currentData.isCare = !currentData.isCare;
				mListAdapter.notifyDataSetChanged();
				mContext.setResult(Activity.RESULT_OK);
			} else {
				BaseApp.showToast(beanC.value);
			}
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		hasMore();
	}

	@Override
	public void onWebTaskNetError(int what) {
		// currentPage is not advanced, so the next load asks for the same page again.
		com.my.base.BaseApp.showToast(R.string.app_data_empty);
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
		private FriendsListBean mListBean;

		public ListAdapter(FriendsListBean bean) {
			mListBean = bean;
		}

		@Override
		public int getCount() {
			// A null bean gives an empty list, while getItem assumes a bean exists.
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

		private class ViewHolder {
			ImageView img;
			TextView title;
			TextView content;
			ImageView imgTag;
			View clickZone;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.friends_my_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.list_img);
				holder.title = (TextView) convertView
						.findViewById(R.id.list_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.list_content);
				holder.imgTag = (ImageView) convertView
						.findViewById(R.id.friends_icon_care);
				holder.clickZone = convertView
						.findViewById(R.id.friends_btn_care);
				// The listener is attached once per inflated view; each bind puts the row's data
				// in the button's tag, which onClick reads back.
				holder.clickZone.setOnClickListener(SearchFriendsListFragment.this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FriendsListData data = getItem(position);
			if (data != null) {
				holder.title.setText(data.NAME + "");
				holder.content.setText(data.SIGN_STR + "");
				holder.clickZone.setTag(data);
				if (data.isCare) {
					holder.imgTag.setImageResource(R.drawable.friends_icon_addcare);
				} else {
					holder.imgTag
							.setImageResource(R.drawable.friends_icon_addcare);
				}
				com.my.base.BaseActivity.imageLoader.displayImage(data.HEAD_ICON,
						holder.img, com.my.base.BaseActivity.defautOptions,
						com.my.base.BaseActivity.defautDisplaylitener);
			}
			return convertView;
		}
	}

}
