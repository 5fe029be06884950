/*
 * Shows a paged feed of posts in a pull-to-refresh list in one of three modes, picked from the
 * "mode" and "id" arguments. The default mode shows the logged-in user's feed under a header with
 * their profile. Person mode shows one person's feed under a header that a separate profile
 * request fills in, and company mode has no header. Every request goes through HttpMethods with
 * this fragment as callback and a request code, and onWebResult dispatches on that code.
 * currentPage counts loaded pages, and currentData is the post last touched, so that like, collect
 * and delete results can update that row in place.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.FriendsListBean;
import com.zaldevia.app.bean.FriendsListData;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.bean.WeiboListBean;
import com.zaldevia.app.bean.WeiboListData;
import com.zaldevia.app.friends.FriendsBaseFragment;
import com.zaldevia.app.other.PhotoScanActivity;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.user.LoginBean;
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
import com.drarenix.view.MyRefreshListView.OnLoadMoreListener;
import com.drarenix.view.MyRefreshListView.OnRefreshListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WeiboListFragment extends Fragment implements OnClickListener, OnItemClickListener, WebTaskCallback,
		OnRefreshListener2<GridView>, OnRefreshListener, OnLoadMoreListener {

	/**
	 * Set in onAttach and onCreateView. mListBean stays null until the first list result and is
	 * set back to null by resetList.
	 */
	BaseActivity mContext;
	MyRefreshListView mListView;
	ListAdapter mListAdapter;
	WeiboListBean mListBean;
	LoadingProgressDialog mProgress;
	View mView;

	String id;// 不为空指request id,不同的界面进入，加载不同的数据

	/**
	 * Mode values read from the "mode" argument. mode selects the header in initViews, the list
	 * request in getList and row behaviour in the adapter.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_PERSON = 1;
	public static final int MODE_COM = 3;

	int mode = MODE_DEFAULT;

	/** 网络请求返回 */
	private static final int HANDLER_LIST_RESULT = 11;
	/**
	 * Request codes passed to HttpMethods and handed back as the what argument of onWebResult.
	 * Each must differ from the others, or one result would be handled by another case.
	 */
	private static final int HANDLER_NICE_RESULT = 12;
	private static final int HANDLER_FAV_RESULT = 13;
	private static final int HANDLER_PERSONDATA_RESULT = 14;
	private static final int WEB_ADDCARE_RESULT = 15;
	private static final int HANDLER_DELETE_RESULT = 16;

	/**
	 * Pages are counted from 0 here but requested as currentPage + 1. After the first page arrives
	 * currentPage is 1, so the next load-more asks for page 2.
	 */
	static final int INIT_PAGE = 0;
	int currentPage = INIT_PAGE;
	/**
	 * Filled only by setDetailView from the profile result. It stays null until then, which keeps
	 * setCareView from doing anything earlier.
	 */
	FriendsListData mDetailBean;
	/**
	 * Set by every row click and button handler before its request starts, so the result in
	 * onWebResult changes the row the user touched.
	 */
	WeiboListData currentData;
	/**
	 * Stays null in MODE_COM, where no header is inflated.
	 */
	View mHeaderView;

	/**
	 * Without arguments onCreate keeps MODE_DEFAULT and a null id.
	 */
	public static WeiboListFragment newInstance(BaseActivity context) {
		WeiboListFragment f = (WeiboListFragment) WeiboListFragment.instantiate(context,
				WeiboListFragment.class.getName());
		return f;
	}

	public static WeiboListFragment newInstance(BaseActivity context, int mode, String id) {
		return (WeiboListFragment) WeiboListFragment.instantiate(context,
				WeiboListFragment.class.getName(), args(mode, id));
	}

	/** Mode and id as arguments, which onCreate reads, so a recreated list keeps them. */
	static Bundle args(int mode, String id) {
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		args.putString("id", id);
		return args;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The host must be a BaseActivity, or this cast throws.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (BaseActivity) activity;
	}

	/**
	 * With no arguments, the field defaults (MODE_DEFAULT, null id) stay in effect.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mode = getArguments().getInt("mode");
			id = getArguments().getString("id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_list_layout, null, false);
		initViews();
		// The first load is delayed by Constans.INIT_DATA_DELAY. The isFinishing check keeps it
		// from starting requests for an activity that closed during the wait.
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
	 * The header is added here, before setListView ever sets an adapter. It is passed as not
	 * selectable, so it takes no item clicks.
	 */
	public void initViews() {

		mProgress = new LoadingProgressDialog(mContext);
		mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);

		mListView.setonRefreshListener(this);
		mListView.setonLoadMoreListener(this);
		mListView.setOnItemClickListener(this);

		mView.findViewById(R.id.refresh_view).setOnClickListener(this);

		if (mode == MODE_DEFAULT) {
			mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.weibo_default_header, null);
			mListView.addHeaderView(mHeaderView, null, false);
			setDefaultUserView();
		} else if (mode == MODE_PERSON) {
			mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.weibo_person_header, null);
			mListView.addHeaderView(mHeaderView, null, false);
		}
	}

	/**
	 * 设置当前登陆的信息
	 */
	private void setDefaultUserView() {
		// Uses the LoginBean singleton directly, so this header needs no network request.
		TextView name = (TextView) mHeaderView.findViewById(R.id.circle_user_name);
		TextView intro = (TextView) mHeaderView.findViewById(R.id.circle_user_content);
		ImageView photo = (ImageView) mHeaderView.findViewById(R.id.circle_user_photo);

		LoginBean loginbean = LoginBean.getInstance();

		name.setText("" + loginbean.name);
		intro.setText("" + loginbean.SIGN_STR);
		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseFragmentActivity.toFragment(mContext, WeiboPersonBaseFragment.class);
			}
		});

		BaseActivity.imageLoader.displayImage(loginbean.head_icon, photo, BaseActivity.defautOptions,
				BaseActivity.defautDisplaylitener);
	}

	/**
	 * 给个人界面的头部赋信息
	 * 
	 * @param beanL
	 */
	private void setDetailView(FriendsListBean beanL) {
		// The profile is the first entry of the returned list. It is kept in mDetailBean because
		// the photo, fans, care and follow handlers read it later.
		mDetailBean = beanL.list.get(0);
		TextView name = (TextView) mHeaderView.findViewById(R.id.circle_user_name);
		TextView intro = (TextView) mHeaderView.findViewById(R.id.circle_user_content);
		TextView dynamicNums = (TextView) mHeaderView.findViewById(R.id.weibo_dynamic_nums);
		TextView careNums = (TextView) mHeaderView.findViewById(R.id.weibo_care_nums);
		TextView fansNums = (TextView) mHeaderView.findViewById(R.id.weibo_fans_nums);
		ImageView photo = (ImageView) mHeaderView.findViewById(R.id.weibo_user_photo);

		name.setText("" + mDetailBean.NAME);
		intro.setText("" + mDetailBean.SIGN_STR);
		dynamicNums.setText("" + mDetailBean.DYNAMIC_NUM);
		careNums.setText("" + mDetailBean.care_num);
		fansNums.setText("" + mDetailBean.FANS_NUM);

		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mDetailBean.HEAD_ICON)) {
					PhotoScanActivity.toImgScanActivityt(mContext, mDetailBean.HEAD_ICON, "");
				}
			}
		});

		BaseActivity.imageLoader.displayImage(mDetailBean.HEAD_ICON, photo, BaseActivity.defautOptions,
				BaseActivity.defautDisplaylitener);

		// 粉丝
		mHeaderView.findViewById(R.id.weibo_btn_fanslist).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putString("id", mDetailBean.ID);
				extras.putString("type", "fansList");
				// Opens FriendsBaseFragment for this person's fans. The "type" string selects the
				// list kind and the request code is WeiboPersonBaseFragment.REQUEST_LIST.
				BaseFragmentActivity.toFragmentRequest(mContext, FriendsBaseFragment.class, extras, WeiboPersonBaseFragment.REQUEST_LIST);
			}
		});
		// 关注
		mHeaderView.findViewById(R.id.weibo_btn_carelist).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putString("id", mDetailBean.ID);
				extras.putString("type", "carePersonList");
				BaseFragmentActivity.toFragmentRequest(mContext, FriendsBaseFragment.class, extras, WeiboPersonBaseFragment.REQUEST_LIST);
			}
		});
		// Renders the follow button only now that mDetailBean is known.
		setCareView();
	}

	/**
	 * 加载Care按钮
	 */
	public void setCareView() {
		// Also called again after each follow toggle in onWebResult. It then re-sets the listener
		// and updates the label from isCare. The button is hidden when the profile is the
		// logged-in user's own.
		if (mDetailBean != null) {
			Button btnCare = (Button) mHeaderView.findViewById(R.id.weibo_btn_addcare);
			btnCare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mProgress.show();
					HttpMethods.WeiboAddtoCare(mContext, mDetailBean.ID, WeiboListFragment.this, WEB_ADDCARE_RESULT);
				}
			});
			if (mDetailBean.ID.equals(LoginBean.getPersonId())) {
				btnCare.setVisibility(View.GONE);
			}
			if (mDetailBean.isCare) {
				btnCare.setText("取消关注");
			} else {
				btnCare.setText("+关注");
			}
		}
	}

	private void initData() {

		getList();

	}

	private void getList() {
		// The progress dialog is shown only for a first or empty load, so load-more relies on the
		// list's own footer instead. It is dismissed in hasMore or in the result case.
		if (currentPage == 0 || mListAdapter == null || mListAdapter.getCount() == 0) {
			mProgress.show();
		}
		if (mode == MODE_DEFAULT) {
			HttpMethods.WeiboDefaultList(mContext, currentPage + 1, this, HANDLER_LIST_RESULT);
		} else if (mode == MODE_PERSON) {
			// 先申请列表，再申请个人信息
			HttpMethods.WeiboPersonList(mContext, id, currentPage + 1, this, HANDLER_LIST_RESULT);
			// Runs on every list request in this mode, including refresh and load-more, so the
			// header is refilled each time.
			getPersonData();
		} else if (mode == MODE_COM) {
			HttpMethods.WeiboComList(mContext, id, currentPage + 1, this, HANDLER_LIST_RESULT);
		}
	}

	/**
	 * 获取个人资料信息
	 */
	private void getPersonData() {
		mProgress.show();
		HttpMethods.WeiboGetPersonData(mContext, id, 1, WeiboListFragment.this, HANDLER_PERSONDATA_RESULT);
	}

	/**
	 * A fresh adapter wraps the current mListBean. When resetList passes null, the list shows zero
	 * rows until the first page arrives.
	 */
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
		// While currentPage is INIT_PAGE nothing has loaded yet, so a request is always made.
		// Otherwise the decision rests on hasMore of the accumulated bean.
		if (currentPage == INIT_PAGE || mListBean.hasMore()) {
			getList();
		} else {
			BaseApp.showToast("没有更多了");
			hasMore();
		}
	}

	/**
	 * Ends both the pull-refresh and load-more states and dismisses progress. It is called after
	 * every list result, cancel and network error so the list never stays stuck loading.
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
		}
	}

	/**
	 * Clears paging and empties the list at once, so the next result is taken as page one and
	 * replaces rather than appends.
	 */
	private void resetList() {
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
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// The list's header rows (its own, and the mode's header when there is one) are
		// subtracted before indexing the adapter.
		currentData = mListAdapter.getItem(position - mListView.getHeaderViewsCount());
		Bundle extras = new Bundle();
		extras.putString("id", currentData.id);
		extras.putString("type", currentData.DYNAMIC_TYPE);
		extras.putSerializable("data", currentData);
		BaseFragmentActivity.toFragment(mContext, CommentPublishFragment.class, extras);
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT: {
			WeiboListBean bean = (WeiboListBean) obj;
			if (bean.isCodeOk()) {
				if (currentPage == INIT_PAGE || mListAdapter == null) {// 如果是第一页，则重新赋值
					mListBean = bean;
					setListView();
				} else {
					mListBean.addListBean(bean);
					mListAdapter.notifyDataSetChanged();
				}
				// Counted only on success, so a failed page is requested again with the same
				// number next time.
				currentPage++;
				
				LogUtil.i("list-=>?"+mListBean.list.size());
			} else {
				BaseApp.showToast(bean.msg);
			}
			hasMore();
		}
			break;
		// A successful like is applied locally: the row is marked liked and its count goes up by
		// one, with no reload.
		case HANDLER_NICE_RESULT: {
			mProgress.dismiss();
			UserActBean beanN = (UserActBean) obj;
			if (beanN.isCodeOk()) {
				BaseApp.showToast("" + beanN.value);
				currentData.ISNICE = true;
				currentData.NICE_NUM++;
				mListAdapter.notifyDataSetChanged();
			} else {
				BaseApp.showToast("" + beanN.value);
			}
		}
			break;
		// A successful collect flips ISCOLLECT on currentData, so the same button alternates
		// between collecting and uncollecting.
		case HANDLER_FAV_RESULT: {
			mProgress.dismiss();
			UserActBean beanF = (UserActBean) obj;
			if (beanF.isCodeOk()) {
				currentData.ISCOLLECT = !currentData.ISCOLLECT;
				mListAdapter.notifyDataSetChanged();
				BaseApp.showToast("" + beanF.value);
			} else {
				BaseApp.showToast("" + beanF.value);
			}
		}
			break;
		case HANDLER_PERSONDATA_RESULT: {
			mProgress.dismiss();
			FriendsListBean beanL = (FriendsListBean) obj;
			if (beanL.isCodeOk()) {
				setDetailView(beanL);
			} else {
				BaseApp.showToast("" + beanL.msg);
			}
		}
			break;
		// Care的点击事件
		case WEB_ADDCARE_RESULT: {
			mProgress.dismiss();
			UserActBean beanA = (UserActBean) obj;
			if (beanA.isCodeOk()) {
				// 更新Care值
				mDetailBean.isCare = !mDetailBean.isCare;
				setCareView();
			}
		}
			break;
		// After a delete the whole list is reloaded from page one, since the row positions change.
		case HANDLER_DELETE_RESULT:
			mProgress.dismiss();
			UserActBean beanD = (UserActBean) obj;
			if (beanD.isCodeOk()) {
				BaseApp.showToast("" + beanD.value);
				onRefresh();
			} else {
				BaseApp.showToast("" + beanD.value);
			}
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

	/**
	 * The two GridView pull callbacks just forward to the same refresh and load-more paths as the
	 * list's own listeners.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		onLoadMore();
	}

	/**
	 * Holds the same bean object as the fragment's mListBean. Rows added to it through addListBean
	 * are seen after notifyDataSetChanged without building a new adapter.
	 */
	class ListAdapter extends BaseAdapter {

		private WeiboListBean mListBean;
		MyFirstDisplayListener mDisplayListener;

		public ListAdapter(WeiboListBean bean) {
			mListBean = bean;
			mDisplayListener = new MyFirstDisplayListener();
		}

		@Override
		public int getCount() {
			// A null bean, as after resetList, means an empty list.
			return (mListBean == null) ? 0 : mListBean.list.size();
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
			ViewHolder holder;
			// Click listeners are attached once per inflated row and shared by all rows. Because
			// rows are recycled, the row's position travels in view tags that each bind resets.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_weibo_list_item, null);
				holder = new ViewHolder();
				holder.imgPhoto = (ImageView) convertView.findViewById(R.id.weibo_photo);
				holder.imgContent = (ImageView) convertView.findViewById(R.id.weibo_img);
				holder.name = (TextView) convertView.findViewById(R.id.weibo_title);
				holder.content = (TextView) convertView.findViewById(R.id.weibo_content);
				holder.time = (TextView) convertView.findViewById(R.id.weibo_publish_time);
				holder.nicenum = (TextView) convertView.findViewById(R.id.weibo_nicenum_text);
				holder.comnum = (TextView) convertView.findViewById(R.id.weibo_commentnum_text);
				holder.content_link = (TextView) convertView.findViewById(R.id.weibo_content_link);
				holder.favText = (TextView) convertView.findViewById(R.id.weibo_btn_fav_text);
				holder.niceText = (TextView) convertView.findViewById(R.id.weibo_nice_text);

				holder.imgPhoto.setOnClickListener(onPhotoClickListener);
				convertView.findViewById(R.id.weibo_btn_comment).setOnClickListener(onCommonClickListener);
				convertView.findViewById(R.id.weibo_btn_fav).setOnClickListener(onFavClickListener);
				convertView.findViewById(R.id.weibo_btn_nice).setOnClickListener(onNiceClickListener);
				// In person mode on the user's own feed, the collect button becomes a delete
				// button. onFavClickListener checks the same condition.
				if (mode == MODE_PERSON && id.equals(LoginBean.getPersonId())) {
					holder.favText.setText("删除");
				}
				holder.content_link.setOnClickListener(onLinkClickListener);
				holder.imgContent.setOnClickListener(onImgClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WeiboListData data = getItem(position);
			if (data != null) {
				holder.name.setText("" + data.CREATOR);
				holder.content.setText("" + data.TITLE + " " + data.INTRO);

				// These tags are how the shared listeners find the row. A recycled view would
				// otherwise keep the position of the row it showed before.
				holder.content_link.setTag(position);
				holder.imgPhoto.setTag(position);

				convertView.findViewById(R.id.weibo_btn_comment).setTag(position);
				convertView.findViewById(R.id.weibo_btn_fav).setTag(position);
				convertView.findViewById(R.id.weibo_btn_nice).setTag(position);

				String timeAndFrom = "" + data.CREATETIME;
				if (!TextUtils.isEmpty(data.SOURCE_FROM)) {
					timeAndFrom += "  来自：" + data.SOURCE_FROM;
				}
				holder.time.setText(timeAndFrom);
				holder.nicenum.setText("(" + data.NICE_NUM + ")");
				holder.comnum.setText("(" + data.COMMENT_NUM + ")");

				// Repeated on every bind because a recycled view can carry another row's label.
				if (mode == MODE_PERSON && id.equals(LoginBean.getPersonId())) {
					holder.favText.setText("删除");
				} else {
					holder.favText.setText(data.ISCOLLECT ? "取消收藏" : "收藏");
				}
				holder.niceText.setText(data.ISNICE ? "已赞" : "赞");

				BaseActivity.imageLoader.displayImage(data.CREATOR_ICON, holder.imgPhoto, BaseActivity.defautOptions,
						BaseActivity.defautDisplaylitener);

				// The content image's tag holds its URL for onImgClickListener. When a row has no
				// image, the view is hidden rather than left with a stale picture.
				if (!TextUtils.isEmpty(data.TITLE_IMG_PATH)) {
					holder.imgContent.setVisibility(View.VISIBLE);
					BaseActivity.imageLoader.displayImage(data.TITLE_IMG_PATH, holder.imgContent,
							BaseActivity.defautOptions, mDisplayListener);
					holder.imgContent.setTag(data.TITLE_IMG_PATH);
				} else {
					holder.imgContent.setVisibility(View.GONE);
				}

				// INVISIBLE keeps the link's space, so rows with and without a link keep the same
				// layout.
				if (TextUtils.isEmpty(data.OUT_LINK)) {
					holder.content_link.setVisibility(View.INVISIBLE);
				} else {
					holder.content_link.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView imgPhoto, imgContent;
			TextView name, content, time, nicenum, comnum, content_link, favText, niceText;
		}
	}

	public OnClickListener onFavClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// On the owner's own feed this asks for confirmation and then deletes. Otherwise
			// collecting goes straight through and uncollecting asks first.
			int postition = (Integer) v.getTag();
			currentData = mListAdapter.getItem(postition);
			if (mode == MODE_PERSON && id.equals(LoginBean.getPersonId())) {// 删除
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				builder.setMessage("确认删除吗？");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mProgress.show();
						HttpMethods.WeiboDeleteDynamic(mContext, currentData.id, WeiboListFragment.this,
								HANDLER_DELETE_RESULT);
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			} else {
				if (currentData != null) {// 收藏
					if (!currentData.ISCOLLECT) {
						mProgress.show();
						HttpMethods.WeiboFav(mContext, currentData.id, currentData.DYNAMIC_TYPE, WeiboListFragment.this,
								HANDLER_FAV_RESULT);
					} else {
						CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
						builder.setMessage(currentData.ISCOLLECT ? "取消收藏吗？" : "确认收藏吗？");
						builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mProgress.show();
								HttpMethods
										.WeiboFav(mContext, currentData.id, currentData.DYNAMIC_TYPE,
												WeiboListFragment.this, HANDLER_FAV_RESULT);
							}
						});
						builder.setNegativeButton(R.string.cancel, null);
						builder.create().show();
					}
				}
			}
		}
	};

	// 点赞
	public OnClickListener onNiceClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A second like is refused on the client from ISNICE, without contacting the server.
			int postition = (Integer) v.getTag();
			currentData = mListAdapter.getItem(postition);
			if (currentData != null) {
				if (currentData.ISNICE) {
					BaseApp.showToast("亲，已经点过赞了");
				} else {
					mProgress.show();
					HttpMethods.WeiboNice(mContext, currentData.id, currentData.DYNAMIC_TYPE, WeiboListFragment.this,
							HANDLER_NICE_RESULT);
				}
			}
		}
	};

	// 评论
	public OnClickListener onCommonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Does the same as a row click: it opens CommentPublishFragment with the post's id,
			// type and data.
			int postition = (Integer) v.getTag();
			currentData = mListAdapter.getItem(postition);
			Bundle extras = new Bundle();
			extras.putString("id", currentData.id);
			extras.putString("type", currentData.DYNAMIC_TYPE);
			extras.putSerializable("data", currentData);
			BaseFragmentActivity.toFragment(mContext, CommentPublishFragment.class, extras);
		}
	};

	public OnClickListener onPhotoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the default feed navigates from an avatar. A DYNAMIC_TYPE of "COMPANY" opens
			// the company feed for CREATORID, and anything else opens the person feed.
			if (mode == MODE_DEFAULT) {
				int postition = (Integer) v.getTag();
				currentData = mListAdapter.getItem(postition);
				if (currentData != null) {
					Bundle extras = new Bundle();
					extras.putString("id", currentData.CREATORID);
					if (currentData.DYNAMIC_TYPE.equals("COMPANY")) {
						BaseFragmentActivity.toFragment(mContext, WeiboComBaseFragment.class, extras);
					} else {
						BaseFragmentActivity.toFragment(mContext, WeiboPersonBaseFragment.class, extras);
					}
				}
			}
		}
	};

	// 外部链接
	public OnClickListener onLinkClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The link view is visible only when OUT_LINK is not empty, as set in getView.
			int postition = (Integer) v.getTag();
			currentData = mListAdapter.getItem(postition);
			if (currentData != null) {
				WebViewActivity.toWebView(mContext, currentData.OUT_LINK, "");
			}
		}
	};

	public OnClickListener onImgClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the image URL set in getView, not a position like the other buttons use.
			String imgUrl = (String) v.getTag();
			if (!TextUtils.isEmpty(imgUrl)) {
				PhotoScanActivity.toImgScanActivityt(mContext, imgUrl, "");
			}
		}
	};

	/**
	 * Sizes each loaded content image to the screen width minus 200 and keeps its aspect ratio.
	 * With a 1080-wide screen the width is 880, so a 400×300 image gets a height of 880 × 300 /
	 * 400 = 660. Each adapter creates its own instance, so after a refresh images fade in again.
	 */
	public class MyFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * URIs that have already faded in. A URI loaded again, as when a row scrolls back into
		 * view, is shown without the animation.
		 */
		private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				int width = BaseApp.sScreenWidth-200;
				// Integer arithmetic: the multiplication is done before the division, so the
				// height keeps its precision before truncation.
				int height = width * loadedImage.getHeight() / loadedImage.getWidth();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				imageView.setLayoutParams(params);

				boolean isFirstDisplay = !displayedImages.contains(imageUri);

				if (isFirstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				LogUtil.i("onLoadingComplete---->"+isFirstDisplay);
			}
			super.onLoadingComplete(imageUri, view, loadedImage);
		}

	}
}
