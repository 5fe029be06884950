/*
 * Shows the user's favorited posts as a paged list with pull-to-refresh and load-more. getList
 * asks HttpMethods.UserFavList for page currentPage + 1. Every network reply, whether a list page,
 * a like, a favorite toggle or a delete, comes back through onWebResult and is told apart by the
 * request code it was sent with. The first page replaces mListBean and builds a new ListAdapter,
 * later pages are appended to the same bean, and currentPage grows only after a good reply. Row
 * buttons store the clicked item in currentData before sending a request, and the reply handler
 * later updates or reloads based on that field.
 */
package com.zaldevia.app.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.FriendsListData;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.bean.WeiboListBean;
import com.zaldevia.app.bean.WeiboListData;
import com.zaldevia.app.circle.CommentPublishFragment;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.other.PhotoScanActivity;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FavListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, WebTaskCallback,
		PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener,
		MyRefreshListView.OnLoadMoreListener {

	BaseActivity mContext;
	MyRefreshListView mListView;
	LoadingProgressDialog mProgress;
	ListAdapter mListAdapter;
	WeiboListBean mListBean;
	/**
	 * Number of pages loaded so far; INIT_PAGE (0) means none, and the next request asks for
	 * currentPage + 1.
	 */
	int currentPage = INIT_PAGE;
	FriendsListData mDetailBean;
	View mView;
	/**
	 * Item the last row action targeted; the like branch of onWebResult edits this object, which
	 * is the same instance held in the list, so a redraw shows the change.
	 */
	WeiboListData currentData;
	static final int INIT_PAGE = 0;

	public static FavListFragment newInstance(BaseActivity context) {
		FavListFragment f = (FavListFragment) Fragment.instantiate(context,
				FavListFragment.class.getName());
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
		// Loading is deferred by Constans.INIT_DATA_DELAY after the view is returned, and skipped
		// if the activity is finishing by then.
		new Handler().postDelayed(new Runnable() {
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
		getList();
	}

	private void getList() {
		// The spinner is shown only for the first page or an empty list, so loading more rows at
		// the bottom does not cover the screen.
		if (currentPage == INIT_PAGE || mListAdapter == null
				|| mListAdapter.getCount() == 0) {
			mProgress.show();
		}
		// Example: with currentPage 0 this asks for page 1; once that succeeds currentPage is 1
		// and the next call asks for page 2.
		HttpMethods.UserFavList(mContext, currentPage + 1, this,
				HANDLER_LIST_RESULT);
	}

	private void setListView() {
		mListAdapter = new ListAdapter(mListBean);
		mListView.setAdapter(mListAdapter);
	}

	private void setEmptyListView() {
	}

	@Override
	public void onRefresh() {
		resetList();
		getList();
	}

	@Override
	public void onLoadMore() {
		// At page 0 mListBean may be null, so the page check comes first and short-circuits before
		// hasMore() is called on the bean.
		if (currentPage == INIT_PAGE || mListBean.hasMore()) {
			getList();
		} else {
			BaseApp.showToast("没有更多了");
			hasMore();
		}
	}

	/**
	 * Ends both the refresh and load-more states and closes the spinner; it runs after every list
	 * reply, cancel or network error, so the list is not left in a loading state.
	 */
	private void hasMore() {
		setEmptyListView();
		mListView.onRefreshComplete();
		mProgress.dismiss();
		if (mListBean == null) {
			// With no data yet, load-more is reported finished with nothing further to load.
			mListView.onLoadMoreComplete(false);
		} else {
			mListView.onLoadMoreComplete(mListBean.hasMore());
			LogUtil.i("currengPagfe---" + currentPage);
			LogUtil.i("currentCounts---" + mListBean.list.size());
		}
	}

	private void resetList() {
		// Clearing the bean and installing an adapter over null makes getCount return 0, so the
		// list shows empty until the first page arrives.
		currentPage = INIT_PAGE;
		mListBean = null;
		setListView();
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
		// The adapter index is one less than the list position, so position 1 opens item 0.
		currentData = mListAdapter.getItem(position - 1);
		Bundle extras = new Bundle();
		extras.putString("id", currentData.id);
		extras.putString("type", currentData.DYNAMIC_TYPE);
		extras.putSerializable("data", currentData);
		// Opens the comment page, passing the item's id, its type and the whole serializable item.
		BaseFragmentActivity.toFragment(mContext,
				CommentPublishFragment.class, extras);
	}

	/**
	 * Reads the bean it was given; onWebResult appends later pages to that same bean object, so
	 * notifyDataSetChanged is enough to show them.
	 */
	class ListAdapter extends BaseAdapter {
		private WeiboListBean mListBean;
		MyFirstDisplayListener mDisplayListener;

		public ListAdapter(WeiboListBean bean) {
			this.mListBean = bean;
			mDisplayListener = new MyFirstDisplayListener();
		}

		@Override
		public int getCount() {
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public WeiboListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are reused: looking up children and attaching click listeners happen only
			// when a row is first inflated, and the holder is kept in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.circle_weibo_list_item, null);
				holder = new ViewHolder();
				holder.imgPhoto = (ImageView) convertView
						.findViewById(R.id.weibo_photo);
				holder.imgContent = (ImageView) convertView
						.findViewById(R.id.weibo_img);
				holder.name = (TextView) convertView
						.findViewById(R.id.weibo_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.weibo_content);
				holder.time = (TextView) convertView
						.findViewById(R.id.weibo_publish_time);
				holder.nicenum = (TextView) convertView
						.findViewById(R.id.weibo_nicenum_text);
				holder.comnum = (TextView) convertView
						.findViewById(R.id.weibo_commentnum_text);
				holder.content_link = (TextView) convertView
						.findViewById(R.id.weibo_content_link);
				holder.favText = (TextView) (convertView
						.findViewById(R.id.weibo_btn_fav_text));
				holder.niceText = (TextView) convertView
						.findViewById(R.id.weibo_nice_text);
				holder.imgPhoto.setOnClickListener(onPhotoClickListener);
				convertView.findViewById(R.id.weibo_btn_comment)
						.setOnClickListener(onCommonClickListener);
				convertView.findViewById(R.id.weibo_btn_fav)
						.setOnClickListener(onFavClickListener);
				convertView.findViewById(R.id.weibo_btn_nice)
						.setOnClickListener(onNiceClickListener);
				holder.content_link.setOnClickListener(onLinkClickListener);
				holder.imgContent.setOnClickListener(onImgClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WeiboListData data = getItem(position);
			if (data != null) {
				holder.name.setText(new StringBuilder().append(data.CREATOR)
						.toString());
				holder.content
						.setText(new StringBuilder().append(data.TITLE)
								.append(" ").append(data.INTRO).toString());

				// Positions are rewritten on every bind, so a recycled row's buttons report the
				// item it now shows, not the one it was built for.
				holder.content_link.setTag(position);
				holder.imgPhoto.setTag(position);
				convertView.findViewById(R.id.weibo_btn_comment).setTag(
						position);
				convertView.findViewById(R.id.weibo_btn_fav).setTag(position);
				convertView.findViewById(R.id.weibo_btn_nice).setTag(position);

				// The time text is the creation time, with "来自：" and the source appended only when
				// a source is present.
				String timeAndFrom = "" + data.CREATETIME;
				if (!TextUtils.isEmpty(data.SOURCE_FROM)) {
					timeAndFrom += "  来自：" + data.SOURCE_FROM;
				}

				holder.time.setText(timeAndFrom);

				holder.nicenum.setText("(" + data.NICE_NUM + ")");
				holder.comnum.setText("(" + data.COMMENT_NUM + ")");
				holder.favText.setText(data.ISCOLLECT ? "取消收藏" : "收藏");
				holder.niceText.setText(data.ISNICE ? "已赞" : "赞");
				mContext.imageLoader.displayImage(data.CREATOR_ICON,
						holder.imgPhoto, BaseActivity.defautOptions,
						BaseActivity.defautDisplaylitener);

				if (TextUtils.isEmpty(data.TITLE_IMG_PATH)) {
					// GONE removes the image's space when there is no image, whereas the link
					// below is made INVISIBLE and keeps its space.
					holder.imgContent.setVisibility(View.GONE);
				} else {
					holder.imgContent.setVisibility(View.VISIBLE);
					mContext.imageLoader.displayImage(data.TITLE_IMG_PATH,
							holder.imgContent, BaseActivity.defautOptions,
							mDisplayListener);
					// This view's tag is the image URL rather than a position; onImgClickListener
					// reads it back as a String.
					holder.imgContent.setTag(data.TITLE_IMG_PATH);// 后期供点击用
				}

				if (TextUtils.isEmpty(data.OUT_LINK)) {
					holder.content_link.setVisibility(View.INVISIBLE);
				} else {
					holder.content_link.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView imgPhoto;
			ImageView imgContent;
			TextView name;
			TextView content;
			TextView time;
			TextView nicenum;
			TextView comnum;
			TextView content_link;
			TextView favText;
			TextView niceText;
		}
	}

	/**
	 * Favorite button: an item not yet collected is sent straight to WeiboFav; a collected one
	 * asks for confirmation first, and the OK button sends the same request.
	 */
	public View.OnClickListener onFavClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int postition = ((Integer) v.getTag()).intValue();
			FavListFragment.this.currentData = mListAdapter
					.getItem(postition);
			if (FavListFragment.this.currentData != null) {
				if (FavListFragment.this.currentData.ISCOLLECT == false) {
					mProgress.show();
					HttpMethods
							.WeiboFav(
									mContext,
									FavListFragment.this.currentData.id,
									FavListFragment.this.currentData.DYNAMIC_TYPE,
									FavListFragment.this, HANDLER_FAV_RESULT);
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							mContext);
					builder.setMessage(FavListFragment.this.currentData.ISCOLLECT ? "取消收藏吗？"
							: "确认收藏吗？");
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mProgress.show();
									HttpMethods
											.WeiboFav(
													mContext,
													FavListFragment.this.currentData.id,
													FavListFragment.this.currentData.DYNAMIC_TYPE,
													FavListFragment.this,
													HANDLER_FAV_RESULT);
								}

							});
					builder.setNegativeButton(R.string.cancel, null);
					builder.create().show();
				}
			}
		}
	};
	public View.OnClickListener onNiceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int postition = ((Integer) v.getTag()).intValue();
			FavListFragment.this.currentData = mListAdapter
					.getItem(postition);
			if (FavListFragment.this.currentData != null) {
				// An item that is already liked gets a toast and no request.
				if (FavListFragment.this.currentData.ISNICE) {
					BaseApp.showToast("亲，已经点过赞了");
				} else {
					mProgress.show();
					HttpMethods.WeiboNice(mContext,
							FavListFragment.this.currentData.id,
							FavListFragment.this.currentData.DYNAMIC_TYPE,
							FavListFragment.this, HANDLER_NICE_RESULT);
				}
			}

		}
	};
	public View.OnClickListener onCommonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same destination and extras as onItemClick, but the index comes from the button's
			// tag and needs no offset.
			int postition = ((Integer) v.getTag()).intValue();
			FavListFragment.this.currentData = mListAdapter
					.getItem(postition);
			Bundle extras = new Bundle();
			extras.putString("id", FavListFragment.this.currentData.id);
			extras.putString("type", FavListFragment.this.currentData.DYNAMIC_TYPE);
			extras.putSerializable("data", FavListFragment.this.currentData);
			BaseFragmentActivity.toFragment(mContext,
					CommentPublishFragment.class, extras);
		}
	};

	public View.OnClickListener onPhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int postition = ((Integer) v.getTag()).intValue();
			FavListFragment.this.currentData = mListAdapter
					.getItem(postition);
			if (FavListFragment.this.currentData != null) {
				Bundle extras = new Bundle();
				extras.putString("id",
						FavListFragment.this.currentData.CREATORID);
				// Items typed "COMPANY" open the company page and all others open the personal
				// page, both keyed by the creator's id.
				if (FavListFragment.this.currentData.DYNAMIC_TYPE.equals("COMPANY")) {
					BaseFragmentActivity.toFragment(mContext,
							WeiboComBaseFragment.class, extras);
				} else {
					BaseFragmentActivity.toFragment(mContext,
							WeiboPersonBaseFragment.class, extras);
				}
			}
		}
	};

	public View.OnClickListener onImgClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty or missing URL does nothing.
			String imgUrl = (String) v.getTag();
			if (!TextUtils.isEmpty(imgUrl)) {
				PhotoScanActivity.toImgScanActivityt(mContext, imgUrl, "");
			}
		}
	};

	public View.OnClickListener onLinkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int postition = ((Integer) v.getTag()).intValue();
			FavListFragment.this.currentData = mListAdapter
					.getItem(postition);
			if (FavListFragment.this.currentData != null) {
				// Opens OUT_LINK in the in-app web view; the link view is visible only when
				// OUT_LINK is non-empty.
				WebViewActivity.toWebView(mContext,
						FavListFragment.this.currentData.OUT_LINK, "");
			}
		}
	};

	/**
	 * Sizes each loaded content image to the screen width and fades it in the first time its URI
	 * is shown.
	 */
	public class MyFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * URIs already faded in; each adapter creates its own listener, so this record lasts only
		 * as long as that adapter.
		 */
		private final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// 每个图片的大小都是可变的
				int width = BaseApp.sScreenWidth - 200;
				int height = width * loadedImage.getHeight()
						/ loadedImage.getWidth();
				// 动态计算布局的宽高
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, height);
				imageView.setLayoutParams(params);
				// A URI shown again, for example when a row scrolls back into view, appears
				// without the 500 ms fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
			super.onLoadingComplete(imageUri, view, loadedImage);
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT:
			WeiboListBean bean = (WeiboListBean) obj;
			if (bean.isCodeOk()) {
				// Rows are appended only when a page has already loaded and an adapter exists;
				// after resetList currentPage is 0, so the reply replaces the bean and a new
				// adapter is built.
				if (currentPage != INIT_PAGE && mListAdapter != null) {
					mListBean.addListBean(bean);
					mListAdapter.notifyDataSetChanged();
				} else {
					mListBean = (WeiboListBean) obj;
					setListView();
				}
				// Incremented only on success, so a failed page is requested again with the same
				// number.
				currentPage++;
				LogUtil.i("list-=>?" + mListBean.list.size());
			} else {
				BaseApp.showToast(bean.msg);
			}
			hasMore();
			break;
		case HANDLER_NICE_RESULT:
			mProgress.dismiss();
			UserActBean beanN = (UserActBean) obj;
			if (beanN.isCodeOk()) {
				BaseApp.showToast(beanN.value + "");
				// The clicked item is changed in place instead of reloading, so the list keeps its
				// scroll position and loaded pages.
				currentData.ISNICE = true;
				currentData.NICE_NUM++;
				mListAdapter.notifyDataSetChanged();
			} else {
				BaseApp.showToast(beanN.value + "");
			}

			break;
		case HANDLER_FAV_RESULT:
			mProgress.dismiss();
			UserActBean beanF = (UserActBean) obj;
			if (beanF.isCodeOk()) {
				// A favorite change reloads the whole list from the first page rather than editing
				// the row.
				onRefresh();
				BaseApp.showToast(beanF.value + "");
			} else {
				BaseApp.showToast(beanF.value + "");
			}
			break;
		case WEB_ADDCARE_RESULT:
			mProgress.dismiss();
			UserActBean beanA = (UserActBean) obj;
			if (beanA.isCodeOk()) {
				mDetailBean.isCare = mDetailBean.isCare ? false : true;
			}

			break;
		case HANDLER_DELETE_RESULT:
			mProgress.dismiss();
			UserActBean beanD = (UserActBean) obj;
			if (beanD.isCodeOk()) {
				BaseApp.showToast(beanD.value + "");
				// A delete also reloads the list from page one.
				onRefresh();
			} else {
				BaseApp.showToast(beanD.value + "");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		// Clears the spinner and the loading states after a cancelled request.
		hasMore();
	}

	@Override
	public void onWebTaskNetError(int what) {
		// Shows the empty-data message, then resets the loading states.
		BaseApp.showToast(R.string.app_data_empty);
		hasMore();
	}

	/**
	 * Request codes handed to HttpMethods and matched in onWebResult; they must stay distinct.
	 */
	private static final int HANDLER_LIST_RESULT = 11;
	private static final int HANDLER_NICE_RESULT = 12;
	private static final int HANDLER_FAV_RESULT = 13;
	private static final int HANDLER_PERSONDATA_RESULT = 14;
	private static final int WEB_ADDCARE_RESULT = 15;
	private static final int HANDLER_DELETE_RESULT = 16;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		onLoadMore();
	}
}
