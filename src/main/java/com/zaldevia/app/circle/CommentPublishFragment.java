/*
 * Shows one post and a paged list of its comments, and lets the user post a comment or delete
 * their own. onCreateView inflates the layout and wires the views, then after a short delay
 * initData reads the fragment arguments, fills the post header and asks for the first page. Every
 * HttpMethods call passes this fragment and a request code, and each answer comes back through
 * onWebResult, switched on that code. List answers either replace or extend mListBean, while
 * currentPage counts the pages loaded so far. A successful add or delete calls onRefresh, which
 * resets paging and loads from the first page again.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.bean.WeiboCommentListBean;
import com.zaldevia.app.bean.WeiboCommentListData;
import com.zaldevia.app.bean.WeiboListData;
import com.zaldevia.app.other.PhotoScanActivity;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.user.LoginBean;
import com.zaldevia.app.utils.Utils;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyListView;
import com.drarenix.view.MyRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Takes both MyRefreshListView and PullToRefreshBase grid callbacks, and both kinds are routed
 * into the same onRefresh and onLoadMore.
 */
public class CommentPublishFragment extends BaseFragment
implements View.OnClickListener, AdapterView.OnItemClickListener, WebTaskCallback , PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener, MyRefreshListView.OnLoadMoreListener{

	BaseActivity mContext;
	/**
	 * Request codes handed to HttpMethods and returned as `what` in onWebResult; they must stay
	 * distinct or answers go to the wrong branch.
	 */
	private final static int HANDLER_LIST_RESULT = 11,WEB_ADD_COMMENT=12,WEB_DELETE_COMMENT=13;
	/**
	 * Zero pages loaded; since getList asks for currentPage + 1, a fresh list asks the server for
	 * page 1.
	 */
	static final int INIT_PAGE = 0;
	ListAdapter mListAdapter;
	MyRefreshListView mListView;
	MyListView mListViewImgs;
	View mHeader;
	String dynamicId;//动态ID
	String dynamicType;//动态类型

	EditText mEditText;
	WeiboListData mWeiboListData;
	WeiboCommentListBean mListBean;
	WeiboCommentListData currentData;
	LoadingProgressDialog mProgress;
	int currentPage = INIT_PAGE,totalPage = 0;
	boolean isFirst=true;


	/**
	 * No arguments are set here, so the caller must supply "id", "type" and "data" before the
	 * fragment is created; initData reads them through getArguments.
	 */
	public static CommentPublishFragment newInstance(BaseActivity context) {
		CommentPublishFragment f = (CommentPublishFragment) Fragment.instantiate(context,
				CommentPublishFragment.class.getName());
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, otherwise this cast throws ClassCastException.
		mContext = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The result goes into mView from BaseFragment; initViews finds every child through it.
		mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_comment_list, null, false);
		initViews();
		
		
		// Loading is delayed by Constans.INIT_DATA_DELAY and skipped if the activity is already
		// finishing, so the header is filled and the first request is sent only after the view has
		// been returned.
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
		// Hides the soft keyboard from mEditText before the fragment goes away.
		canselInput();
		super.onDestroy();
	}
	public void initViews() {
		mProgress = new LoadingProgressDialog(mContext);
		setTitle("评论");
		setTitleLeftButton(this);
		mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);
		mListView.setonRefreshListener(this);
		mListView.setonLoadMoreListener(this);
		mListView.setOnItemClickListener(this);
		// mHeader is a field that outlives a re-created view, so an old header is removed first to
		// keep a second header row from stacking up.
		if (mHeader != null) {
			mListView.removeHeaderView(mHeader);
		}
		mHeader = LayoutInflater.from(mContext).inflate(R.layout.weibo_comment_list_header, null);
		// Added as not selectable; it still takes adapter position 0 in the list's item clicks.
		mListView.addHeaderView(mHeader,null,false);
		
		mView.findViewById(R.id.refresh_view).setOnClickListener(this);
		
		mEditText = ((EditText) mView.findViewById(R.id.weibo_edit_comment));
		mView.findViewById(R.id.weibo_btn_send).setOnClickListener(this);
	}
	private void initData(){
		Bundle extras = getArguments();
		dynamicId=extras.getString("id");
		dynamicType=extras.getString("type");
		mWeiboListData=(WeiboListData) extras.getSerializable("data");
		setDetailView();
		getList();
	}
	private void setDetailView() {
		ImageView photo = (ImageView) mHeader.findViewById(R.id.weibo_photo);
		TextView name =(TextView) mHeader.findViewById(R.id.weibo_title);
		TextView time=(TextView) mHeader.findViewById(R.id.weibo_publish_time);
		TextView content=(TextView) mHeader.findViewById(R.id.weibo_content);
		TextView content_link=(TextView) mHeader.findViewById(R.id.weibo_content_link);
		mListViewImgs=(MyListView) mHeader.findViewById(R.id.weibo_img_listview);
		// With no image list the image row is hidden. Otherwise a tap opens PhotoScanActivity on
		// the whole list at the tapped index, which CommentImgListAdapter stores as the view tag.
		if (mWeiboListData.listImgs != null) {
			View.OnClickListener mListenerImgClic = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					PhotoScanActivity.toImgScanActivityt(mContext, mWeiboListData.listImgs, position);
				}
			};
			mListViewImgs.setAdapter(new CommentImgListAdapter(mContext, mWeiboListData.listImgs, mListenerImgClic));
		} else {
			mListViewImgs.setVisibility(View.GONE);
		}
		
		BaseActivity.imageLoader.displayImage(mWeiboListData.CREATOR_ICON, photo);
		name.setText(mWeiboListData.CREATOR+"");
		content.setText(mWeiboListData.TITLE + " " + mWeiboListData.INTRO);
		content_link.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewActivity.toWebView(mContext, mWeiboListData.OUT_LINK, "");
			}
		});
		// For example, with SOURCE_FROM "web" the line reads the creation time followed by "
		// 来自：web".
		String timeAndFrom=""+mWeiboListData.CREATETIME;
		if (!TextUtils.isEmpty(mWeiboListData.SOURCE_FROM)) {
			timeAndFrom+="  来自："+mWeiboListData.SOURCE_FROM;
		}
		time.setText(timeAndFrom);
		// INVISIBLE rather than GONE, so the link keeps its space in the header.
		if(TextUtils.isEmpty(mWeiboListData.OUT_LINK)){
			content_link.setVisibility(View.INVISIBLE);
		}else
			content_link.setVisibility(View.VISIBLE);
	}

	private void getList() {
		// The dialog appears only for a first page or an empty list, so loading more rows onto a
		// filled list shows no dialog.
		if(currentPage==INIT_PAGE||mListAdapter==null||mListAdapter.getCount()==0)
		mProgress.show();
		// Pages are 1-based on the server. currentPage only moves forward in onWebResult, so two
		// calls made before an answer arrives ask for the same page.
		HttpMethods.WeiboCommentList(mContext, dynamicId, dynamicType, currentPage + 1, this, HANDLER_LIST_RESULT);
	}

	private void setListView() {
		// A new adapter bound to the current mListBean. After resetList that is null, so getCount
		// is 0 and the list shows empty until the answer arrives.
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
		// currentPage is checked first, so mListBean, which is still null when nothing has loaded,
		// is only read once a page exists. When the server reports no more, a toast is shown and
		// the loading state is closed.
		if (currentPage==INIT_PAGE||mListBean.hasMore()) {
			getList();
		} else {
			BaseApp.showToast("没有更多了");
			hasMore();
		}
	}

	/**
	 * Ends the pull-refresh and load-more states and dismisses the dialog. It runs after every
	 * list answer, cancel or network error, and passes false when no data exists so load-more
	 * stops.
	 */
	private void hasMore() {
		setEmptyListView();
		mListView.onRefreshComplete();
		mProgress.dismiss();
		
		if(mListBean==null){
			mListView.onLoadMoreComplete(false);
		}else{
			mListView.onLoadMoreComplete(mListBean.hasMore());
			LogUtil.i("currengPagfe---" + currentPage);
			LogUtil.i("currentCounts---" + mListBean.list.size());
		}
	}

	/**
	 * Clears paging so the next getList asks for page 1 and its answer replaces the list instead
	 * of being appended.
	 */
	private void resetList() {
		currentPage = INIT_PAGE;
		mListBean = null;
		setListView();
	}
	private void postFeedback(){
		// The text is trimmed, so input made only of spaces counts as empty and is not sent.
		String feedback=mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(feedback)) {
			BaseApp.showToast("内容不能为空");
		}else{
			mProgress.show();
			HttpMethods.WeiboDynamicAddComment(mContext, feedback, dynamicId, dynamicType, this, WEB_ADD_COMMENT);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			// Finishes the whole host activity, not just this fragment.
			mContext.finish();
			break;
		case R.id.refresh_view:
			onRefresh();
			break;
		case R.id.weibo_btn_send:
			postFeedback();
			break;
		default:
			break;
		}
	}
	private void requestInput(){
		mEditText.requestFocusFromTouch();
		// The keyboard is requested 100 ms after focus so the focus change is in place before
		// showSoftInput is called.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		},100);

	}
	private void canselInput(){
		Utils.hideInput(mContext, mEditText);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		if (position != 0) {
			mListAdapter.getItem(position - 2);
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		UserActBean bean;
		switch (what) {
		case HANDLER_LIST_RESULT:
			WeiboCommentListBean listbean = (WeiboCommentListBean) obj;
			// A null adapter also forces replacement, since appending needs an existing bean and
			// adapter.
			if (currentPage == INIT_PAGE||mListAdapter==null) {
				mListBean = listbean;
				setListView();
			} else {
				mListBean.addListBean(listbean);
				mListAdapter.notifyDataSetChanged();
			}
			currentPage++;
			LogUtil.i("list-=>?" + mListBean.list.size());
			hasMore();
			break;
		case WEB_ADD_COMMENT:
			mProgress.dismiss();
			bean=(UserActBean) obj;
			if(bean.isCodeOk()){
				// Marks the host activity's result as OK so the screen that opened it can tell
				// comments changed, then reloads from page 1.
				mContext.setResult(Activity.RESULT_OK);
				BaseApp.showToast("发表成功");
				onRefresh();
			}else
				BaseApp.showToast(""+bean.value);
			break;

		case WEB_DELETE_COMMENT:
			mProgress.dismiss();
			bean=(UserActBean) obj;
			if(bean.isCodeOk()){
				// On success the server's message is shown as is, then the list reloads so the
				// removed comment disappears.
				BaseApp.showToast(bean.value);
				onRefresh();
			}else
				BaseApp.showToast(""+bean.value);
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		// Cancelled requests only close the loading states; paging and data are left unchanged.
		hasMore();
	}

	@Override
	public void onWebTaskNetError(int what) {
		// On a network error the app_data_empty string is shown and the loading states end;
		// currentPage is not advanced, so a retry asks for the same page.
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

	/**
	 * Keeps its own reference to the bean given when it was built. Pages appended to that same
	 * object show after notifyDataSetChanged, but a new bean object needs a new adapter, which
	 * setListView creates.
	 */
	class ListAdapter extends BaseAdapter {

		private WeiboCommentListBean mListBean;

		public ListAdapter(WeiboCommentListBean bean) {
			mListBean = bean;
		}

		@Override
		public int getCount() {
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public WeiboCommentListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.weibo_comment_list_item, null);
				holder = new ViewHolder();
				holder.imgPhoto = (ImageView) convertView.findViewById(R.id.weibo_photo);
				holder.name = (TextView) convertView.findViewById(R.id.weibo_title);
				holder.content = (TextView) convertView.findViewById(R.id.weibo_content);
				holder.time = (TextView) convertView.findViewById(R.id.weibo_publish_time);
				holder.btnDelete=(ImageView) convertView.findViewById(R.id.comment_btn_delete);
				holder.btnDelete.setOnClickListener(onCommentDeleteClickListener);
				holder.imgPhoto.setOnClickListener(onPhotoClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WeiboCommentListData data = getItem(position);
			if (data != null) {
				holder.name.setText(data.NAME + "");
				holder.content.setText(data.CONTENT + " ");
				holder.time.setText(data.CREATETIME + "");
				holder.imgPhoto.setTag(position);
				// The delete button shows only when the comment's ID equals the logged-in person
				// id, and only then does it get a position tag; recycled rows hide it again in the
				// else branch.
				if(data.ID.equals(LoginBean.getPersonId())){
					holder.btnDelete.setVisibility(View.VISIBLE);
					holder.btnDelete.setTag(position);
				}else{
					holder.btnDelete.setVisibility(View.GONE);
				}
				// The avatar uses the shared default options and listener from BaseActivity.
				BaseActivity.imageLoader.displayImage(data.HEAD_ICON, holder.imgPhoto, BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView imgPhoto,btnDelete;
			TextView name;
			TextView time;
			TextView content;
		}
	}

	public View.OnClickListener onPhotoClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The position comes from the tag set in getView. A commenter whose LOGIN_NAME matches
			// the logged-in user opens the person page with no arguments; anyone else is opened by
			// passing their ID as "id".
			int postition=(Integer) v.getTag();
			currentData=mListAdapter.getItem(postition);
			if(currentData!=null){
				if (currentData.LOGIN_NAME.equals(LoginBean.getInstance().login_name)) {
					BaseFragmentActivity.toFragment(mContext, WeiboPersonBaseFragment.class);
				}else{
					Bundle b = new Bundle();
					b.putString("id", currentData.ID);
					BaseFragmentActivity.toFragment(mContext, WeiboPersonBaseFragment.class, b);
				}
			}
		}
	};
	/** 删除评论 */
	public View.OnClickListener onCommentDeleteClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tapped comment is kept in currentData so the dialog's confirm callback can send
			// its COMMENT_ID. The answer returns as WEB_DELETE_COMMENT, and cancelling the dialog
			// sends nothing.
			int postition=(Integer) v.getTag();
			currentData=mListAdapter.getItem(postition);
			if(currentData!=null){
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				builder.setMessage("是否删除该评论")
				.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mProgress.show();
						HttpMethods.WeiboDynamicDeleteComment(mContext, currentData.COMMENT_ID, CommentPublishFragment.this, WEB_DELETE_COMMENT);
					}
				});
				builder.setNegativeButton(R.string.app_cancel, null);
				builder.create().show();
				
			}
		}
	};
	/**
	 * Lists the post's image URLs in the header, tagging each image with its position for the
	 * click listener the fragment passes in.
	 */
	public class CommentImgListAdapter extends BaseAdapter {

		private ArrayList<String> mListBean;
		DisplayImageOptions options;
		private Context mContext;
		private View.OnClickListener mOnClickListener;
		/**
		 * One listener per adapter, so the record of images that have already faded in is shared
		 * by all rows of this adapter.
		 */
		private MyFirstDisplayListener mFlistener = new MyFirstDisplayListener();

		public CommentImgListAdapter(Context context, ArrayList<String> bean, View.OnClickListener l) {
			mContext = context;
			mListBean = bean;
			mOnClickListener = l;
		}

		@Override
		public int getCount() {
			return mListBean == null ? 0 : mListBean.size();
		}

		@Override
		public String getItem(int position) {
			return mListBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.weibo_comment_imgs_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.list_img);
				holder.img.setOnClickListener(mOnClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String data = getItem(position);
			if (data != null) {
				holder.img.setTag(position);
				BaseActivity.imageLoader.displayImage(data, holder.img, BaseActivity.defautOptions, mFlistener);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
		}

		public class MyFirstDisplayListener extends SimpleImageLoadingListener {
			private final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					// Width is the screen width minus 200 px, and height keeps the bitmap's
					// proportions. For example, 1080 gives w = 880, and a 400x300 bitmap gives h =
					// 880 * 300 / 400 = 660. The LinearLayout params assume the image sits in a
					// LinearLayout.
					int w = (BaseApp.sScreenWidth - 200);
					int h = ((w * loadedImage.getHeight()) / loadedImage.getWidth());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
					imageView.setLayoutParams(params);
					// The fade-in runs only the first time a URI finishes loading here, so
					// recycled rows that show it again appear at once. The list grows by one entry
					// per distinct URI.
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
						if(isFirst)
							isFirst=false;
					}
					LogUtil.i("onLoadingComplete---->" + firstDisplay);
				}
				super.onLoadingComplete(imageUri, view, loadedImage);
			}

		}

	}

}
