/*
 * Loads a list of companies from the network and shows them as an image grid. onCreate inflates
 * the layout and starts the request, and the progress dialog stays up until a callback hides it. A
 * successful result is stored, and a new ListAdapter is built over it. Tapping a cell opens
 * WeiboComBaseFragment in the host with that company's code. A pull-down refresh resets the page
 * counter and sends the same request again.
 */
package com.zaldevia.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.WallComListBean;
import com.zaldevia.app.bean.WallComListData;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.my.base.AnimateFirstDisplayListener;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyGridView;

public class ComWallGridFragment extends android.support.v4.app.Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView> {

	/**
	 * Passed to HttpMethods.WallComList and matched in onWebResult to recognise the list response.
	 */
	private static final int HANDLER_LIST_RESULT = 11;
	static final int INIT_PAGE = -1;// 默认第一页

	public static ComWallGridFragment newInstance(BaseActivity context) {
		ComWallGridFragment f = (ComWallGridFragment) Fragment.instantiate(context,
				ComWallGridFragment.class.getName());
		return f;
	}

	BaseFragmentActivity mContext;
	View mView;
	LoadingProgressDialog mProgress;
	WallComListBean mListBean;

	MyGridView mListView;
	ListAdapter mListAdapter;
	int currentPage = INIT_PAGE;// 当前第几页
	int totalPage = 0;// 多少页

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseFragmentActivity; this is needed both for the cast and for
		// toFragment on item clicks.
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built with no parent during onCreate, so onCreateView just returns it.
		mView = LayoutInflater.from(mContext).inflate(R.layout.com_wall_grid_view, null, false);
		initViews();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initViews() {
		mProgress = new LoadingProgressDialog(mContext);
		mListView = (MyGridView) mView.findViewById(R.id.fragment_gridview);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		// The request is sent during onCreate, before the view is on screen; the data arrives
		// later through onWebResult.
		getList();
	}

	private void getList() {
		// The dialog is shown before the request; onWebResult, onWebTaskCancel and
		// onWebTaskNetError each dismiss it.
		mProgress.show();
		HttpMethods.WallComList(mContext, this, HANDLER_LIST_RESULT);
	}

	private void setListView() {
		// Each result gets a fresh adapter rather than updating the old one, so a refresh replaces
		// the whole grid.
		mListAdapter = new ListAdapter(mListBean);
		mListView.setAdapter(mListAdapter);
	}

	private void setEmptyListView() {
		if (mListAdapter == null || mListAdapter.getCount() == 0) {
		}
	}

	private void hasMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// Clicks only reach positions below getCount, so getItem is called only once a bean has
		// been loaded.
		WallComListData data = mListAdapter.getItem(position);
		if (data != null) {
			Bundle extras = new Bundle();
			// The company code travels under the key "id" in the extras given to the opened
			// fragment.
			extras.putString("id", data.COMPANY_CODE);
			BaseFragmentActivity.toFragment(mContext, WeiboComBaseFragment.class, extras);
		}
	}

	private void resetList() {
		currentPage = INIT_PAGE;
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT:
			// The request code decides the type, so obj is cast to the bean type that WallComList
			// delivers.
			mListBean =(WallComListBean)obj;
			setListView();
			mProgress.dismiss();
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		BaseApp.showToast(R.string.app_net_exc);
		mProgress.dismiss();
	}

	/**
	 * Adapter over its own reference to the bean's list; it is rebuilt, not changed, when new data
	 * arrives.
	 */
	class ListAdapter extends BaseAdapter {

		private WallComListBean mListBean;

		public ListAdapter(WallComListBean bean) {
			mListBean = bean;
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
					.showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.build();
		}

		@Override
		public int getCount() {
			// A null bean counts as zero cells, so an adapter built before data arrives shows an
			// empty grid.
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public WallComListData getItem(int position) {
			// Unlike getCount, there is no null check here; callers stay within 0 to getCount() -
			// 1.
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell cells apart.
			return 0;
		}

		DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when there is no recycled view; recycled cells reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.com_wall_grid_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.com_img);
				// The image height is a quarter of the screen width, e.g. 1080 px gives 270 px;
				// multiplying by 1 leaves it unchanged.
				int height = BaseApp.sScreenWidth / 4;
				height = height * 1;
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				holder.img.setLayoutParams(linearParams);
				// FIT_XY stretches each logo to fill the full-width, quarter-width-high box
				// whatever its aspect ratio.
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);

				holder.name = (TextView) convertView.findViewById(R.id.com_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WallComListData data = getItem(position);
			if (data != null) {
				// Adding "" turns a null COMPANY into the text "null" instead of passing null to
				// setText.
				holder.name.setText(data.COMPANY + "");
				// The options show default_img while loading, for an empty URI and on failure, and
				// cache images in memory and on disc.
				BaseActivity.imageLoader.displayImage(data.TITLE_IMG_PATH, holder.img, options, animateFirstListener);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView name;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting first puts currentPage back to INIT_PAGE before the list is fetched again.
		resetList();
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
	}
}
