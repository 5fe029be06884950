/*
 * Shows one company's paged list of info entries, fetched with the company code and list type
 * through HttpMethods.ComServerInfoList, and opens the tapped entry's link in WebViewActivity.
 * Creating the view schedules the first request. Each reply comes back through onWebResult, which
 * either replaces or extends mListBean and then calls hasMore to close the loading indicators.
 * Pull-down, the refresh view and onRefresh reset paging to page zero. Pull-up and onLoadMore ask
 * for the next page. A title-bar button shares a link built from the same code and type.
 */
package com.zaldevia.app.circle;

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
import com.zaldevia.app.bean.ComServerInfoListBean;
import com.zaldevia.app.bean.ComServerInfoListData;
import com.zaldevia.app.other.UmengShareUtils;
import com.zaldevia.app.other.WebViewActivity;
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

/**
 * 企业服务--》一些列表如：企业文化/投资者关系 列表
 */
public class ComServerInfoListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, WebTaskCallback,
		PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener,
		MyRefreshListView.OnLoadMoreListener {

	private static final int HANDLER_LIST_RESULT = 11;
	private static final int WEB_CARE_RESULT = 12;

	BaseFragmentActivity mContext;
	MyRefreshListView mListView;
	ListAdapter mListAdapter;
	ComServerInfoListBean mListBean;
	LoadingProgressDialog mProgress;

	/**
	 * companyCode and listType go with every list request and into the share link; title sets the
	 * screen title, and companyName and intro fill the share text.
	 */
	String companyCode, listType, title, companyName, intro;

	static final int INIT_PAGE = 0;
	/**
	 * Counts the pages received so far. A request asks for currentPage + 1, so the first request
	 * asks for page 1, and after two replies the next one asks for page 3.
	 */
	int currentPage = INIT_PAGE;
	int totalPage = 0;

	public static ComServerInfoListFragment newInstance(BaseActivity context) {
		ComServerInfoListFragment fragment = (ComServerInfoListFragment) Fragment
				.instantiate(context,
						ComServerInfoListFragment.class.getName());
		return fragment;
	}

	/**
	 * The arguments are written straight into the new instance's fields; the one-argument overload
	 * leaves them all null.
	 */
	public static ComServerInfoListFragment newInstance(BaseActivity context,
			String id, String listType, String title, String name, String intro) {
		ComServerInfoListFragment fragment = (ComServerInfoListFragment) Fragment
				.instantiate(context,
						ComServerInfoListFragment.class.getName());
		fragment.companyCode = id;
		fragment.listType = listType;
		fragment.title = title;
		fragment.companyName = name;
		fragment.intro = intro;
		return fragment;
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
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_list_layout_width_title, null, false);
		initViews();
		// The first fetch waits Constans.INIT_DATA_DELAY and is skipped if the host activity is
		// already finishing by then.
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
		// The generic title stays only when no non-empty title was passed in.
		setTitle("列表");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		setTitleLeftButton(this);
		setTitleRightText(R.string.app_share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share link carries this list's company code and list type plus the signed-in
				// person's id.
				String url = "http://service.example:8092/xtcms//qtbwap/company.do?m=list&"
						+ "companyCode="
						+ companyCode
						+ "&listType="
						+ listType
						+ "&op=share&operatorId="
						+ LoginBean.getPersonId();
				new UmengShareUtils(mContext).setShareContent(title,
						companyName, intro).setShareUrl(url).doShare();
			}
		});
	}

	private void initData() {
		getList();
	}

	private void getList() {
		// The dialog shows only on the very first load. resetList always installs an adapter, so a
		// later refresh relies on the pull indicator alone.
		if (currentPage == 0 && mListAdapter == null) {
			mProgress.show();
		}
		HttpMethods.ComServerInfoList(mContext, companyCode, listType,
				currentPage + 1, this, HANDLER_LIST_RESULT);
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
		// A request goes out while nothing is loaded yet or while the bean reports more pages.
		// Otherwise the user gets a toast, and hasMore closes the footer.
		if (currentPage == INIT_PAGE || mListBean.hasMore()) {
			getList();
		} else {
			BaseApp.showToast("没有更多了");
			hasMore();
		}
	}

	/**
	 * Shared closing step for a reply, a cancel and a network error. It stops the refresh
	 * indicator, dismisses the dialog and passes the bean's hasMore to the footer, or false when
	 * no bean has arrived.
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
	 * An adapter over a null bean shows zero rows while page one loads. Setting currentPage to
	 * zero makes the next reply replace the list instead of appending to it.
	 */
	private void resetList() {
		currentPage = INIT_PAGE;
		mListBean = null;
		setListView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			mContext.onPopBack();
			break;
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
		// List positions run one above adapter indexes, so tapping position 1 opens item 0.
		ComServerInfoListData data = mListAdapter.getItem(position - 1);
		if (data != null) {
			WebViewActivity.toWebView(mContext, data.CONT_LINK_URL, data.TITLE);
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT:
			ComServerInfoListBean bean = (ComServerInfoListBean) obj;
			// A first-page reply, or one arriving before any adapter exists, becomes the whole
			// list. A later page is appended into mListBean, which is the same object the adapter
			// was built on, so the notify call shows the new rows.
			if (currentPage == INIT_PAGE || mListAdapter == null) {
				// 第一页或尚未创建适配器
				mListBean = bean;
				setListView();
			} else {
				mListBean.addListBean(bean);
				mListAdapter.notifyDataSetChanged();
			}
			// Only a reply advances the page. After a cancel or error currentPage is unchanged, so
			// the next load asks for the same page again.
			currentPage++;
			LogUtil.i("list-=>?" + mListBean.list.size());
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
		private ComServerInfoListBean mListBean;

		public ListAdapter(ComServerInfoListBean bean) {
			mListBean = bean;
		}

		@Override
		public int getCount() {
			// With no bean yet the list is empty, and getView is never reached.
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public ComServerInfoListData getItem(int position) {
			// The position is not range-checked, so callers must pass an index below getCount.
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the view tag, which saves the findViewById
			// lookups on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.com_serverinfo_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.list_img);
				holder.title = (TextView) convertView
						.findViewById(R.id.list_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.list_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ComServerInfoListData data = getItem(position);
			if (data != null) {
				// Adding "" turns a null field into the text "null" instead of failing.
				holder.title.setText(data.TITLE + "");
				holder.content.setText(data.INTRO + "");
				BaseActivity.imageLoader.displayImage(data.TITLE_IMG_PATH, holder.img,
						BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView title;
			TextView content;
			ImageView img;
			ImageView imgTag;
			View clickZone;
		}
	}
}
