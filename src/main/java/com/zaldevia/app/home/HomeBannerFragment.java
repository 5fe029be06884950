/*
 * Shows a full-width image banner that advances by itself every five seconds. The banner data is
 * set directly on the fragment by the two-argument newInstance and is made into an adapter during
 * onCreate. An item-selected listener keeps the page indicator in step with the gallery. The
 * fragment is also a Runnable on mHandler: onResume starts the loop, each run reschedules itself,
 * and onPause removes it. The progress dialog is shown only by getList and hidden by the web-task
 * callbacks.
 */
package com.zaldevia.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeDataListBean;
import com.zaldevia.app.bean.HomeDataListData;
import com.zaldevia.app.view.FlingGallery;
import com.my.base.AnimateFirstDisplayListener;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.drarenix.view.GalleryIndicator;
import com.drarenix.view.LoadingProgressDialog;

public class HomeBannerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		WebTaskCallback, Runnable {

	private static final int HANDLER_LIST_RESULT = 11;
	static final int INIT_PAGE = -1;// 默认第一页

	public static HomeBannerFragment newInstance(BaseActivity context) {
		HomeBannerFragment f = (HomeBannerFragment) Fragment.instantiate(context, HomeBannerFragment.class.getName());
		return f;
	}
	/**
	 * The bean is stored in a plain field; it must be set before onCreate, which builds the
	 * adapter from it.
	 */
	public static HomeBannerFragment newInstance(BaseActivity context,HomeDataListBean listBean) {
		HomeBannerFragment f = (HomeBannerFragment) Fragment.instantiate(context, HomeBannerFragment.class.getName());
		f.mListBean =listBean;
		return f;
	}

	BaseActivity mContext;
	View mView;
	LoadingProgressDialog mProgress;
	HomeDataListBean mListBean;

	FlingGallery mListView;
	GalleryIndicator mIndicator;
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
		// The host must be a BaseActivity for this cast to succeed.
		mContext = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent in onCreate; onCreateView returns this same view.
		mView = LayoutInflater.from(mContext).inflate(R.layout.home_banner_view, null, false);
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
		mListView = (FlingGallery) mView.findViewById(R.id.banner_gallery);
		mListView.setOnItemClickListener(this);
		mIndicator = (GalleryIndicator) mView.findViewById(R.id.banner_indicator);
		// Fires for swipes and also for the programmatic moves made in run(), so the indicator
		// follows both.
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterview, View v, int position, long id) {
				mIndicator.setSeletion(position);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	private void initData() {
		// The banner is built from the bean given to newInstance; with no bean the adapter has
		// zero items.
		setListView();
	}

	private void getList() {
		mProgress.show();
		HttpMethods.HomeGetBanner(mContext, this, HANDLER_LIST_RESULT);
	}

	private void setListView() {
		mListAdapter = new ListAdapter(mListBean);
		mListView.setAdapter(mListAdapter);
		// The indicator's dot count is set once, from the adapter built here.
		mIndicator.setCount(mListAdapter.getCount());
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
	}

	private void resetList() {
		currentPage = INIT_PAGE;
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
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

	@Override
	public void onResume() {
		// post runs run() on the handler's thread as soon as possible, and each run posts itself
		// again, so the loop goes on until onPause.
		mHandler.post(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Removing the pending callback stops the auto-advance loop while the fragment is not in
		// the foreground.
		mHandler.removeCallbacks(this);
		super.onPause();
	}

	class ListAdapter extends BaseAdapter {

		private HomeDataListBean mListBean;

		public ListAdapter(HomeDataListBean bean) {
			mListBean = bean;
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
					.showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.build();
		}

		@Override
		public int getCount() {
			// Null-safe, so the fragment can be built with the one-argument newInstance and show
			// zero items.
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public HomeDataListData getItem(int position) {
			// Returns null when there is no bean; getView skips binding in that case.
			return mListBean == null ? null : mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.banner_img);
				// Each banner image is screen-wide and half as tall, e.g. 1080 px wide gives 1080
				// * 12 / 24 = 540 px.
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(BaseApp.sScreenWidth,
						BaseApp.sScreenWidth * 12 / 24);
				holder.img.setLayoutParams(linearParams);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HomeDataListData data = getItem(position);
			if (data != null) {
				// Uses the same options as the grid: default_img as placeholder and fallback, plus
				// memory and disc caching.
				BaseActivity.imageLoader.displayImage(data.title_img_path, holder.img, options, animateFirstListener);				
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView name;
		}
	}

	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	final int WALLPAPER_PLAY_TIME = 5000;
	/**
	 * The handler does nothing with messages; it is used only to post and remove this fragment's
	 * Runnable.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};
	@Override
	public void run() {
		// Auto-advance the banner only when there is more than one item; always reschedule
		if (mListAdapter != null && mListAdapter.getCount() != 0 && mListAdapter.getCount() != 1) {
			// With three items the selection goes 0, 1, 2 by flinging, then jumps straight back to
			// 0 instead of flinging.
			if (mListView.getSelectedItemPosition() < mListAdapter.getCount() - 1) {
				mListView.flingToNext();
			} else {
				mListView.setSelection(0);
			}
		}
		// The next tick is scheduled even when there are zero or one items, so items that arrive
		// later still rotate.
		mHandler.postDelayed(this, WALLPAPER_PLAY_TIME);
	}
}
