/*
 * Screen for composing a post made of text plus any number of photos. mListPic is the one list
 * shared by the fragment and PhotoPickGridAdapter. The grid shows one extra trailing cell that,
 * like the camera button, opens SelectPicPopupWindow. A returned picture is decoded, compressed,
 * saved under Constans.DIR_PHOTO_TEMP and appended as a PhotoData path, and each delete button
 * removes its entry by position. Publishing sends the trimmed text and the list through
 * HttpMethods tagged HANDLER_FEEDBACK. On success it sets RESULT_OK on the host activity and
 * finishes it.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.PhotoData;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.upload.SelectPicPopupWindow;
import com.zaldevia.app.view.ExpandGridView;
import com.my.base.AnimateFirstDisplayListener;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.ImageUtils;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.drarenix.view.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.Date;

public class WeiboPublishFragment extends BaseFragment implements View.OnClickListener, WebTaskCallback {

	private static final int REQUEST_PHOTO_PICK = 2;

	BaseFragmentActivity mContext;
	EditText mEditText;
	/**
	 * The adapter gets this same instance, so adds and removes here appear in the grid after
	 * notifyDataSetChanged.
	 */
	ArrayList<PhotoData> mListPic=new ArrayList<PhotoData>();

	LoadingProgressDialog mProgress;

	/**
	 * Tag passed with the publish request and matched again in onWebResult.
	 */
	final int HANDLER_FEEDBACK = 11;
	PhotoPickGridAdapter mAdapter;
	ExpandGridView mGridView;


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
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.weibo_publish_activity, null);
		initViews();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		requestInput();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		mProgress = new LoadingProgressDialog(mContext);
		mEditText=((EditText)mView.findViewById(R.id.publish_edit));
		setTitle("发表动态");
		setTitleRightText("发表", this);
		setTitleLeftButton(this);
		mView.findViewById(R.id.publish_btn_camera).setOnClickListener(this);
		mGridView = (ExpandGridView) mView.findViewById(R.id.publish_gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getCount is the photo count plus one, so the last position is the add cell; with
				// 2 photos the count is 3 and only position 2 opens the picker.
				if (position == (mAdapter.getCount() - 1)) {
					Intent intent = new Intent(mContext,
							SelectPicPopupWindow.class);
					startActivityForResult(intent, REQUEST_PHOTO_PICK);
				}
			}
		});
	}

	private void initData() {
		setPhotoGridView();
	}
	private void setPhotoGridView() {
		mAdapter = new PhotoPickGridAdapter(mContext, mListPic);
		mGridView.setAdapter(mAdapter);
	}

	private void requestInput(){
		// 打开键盘
		mEditText.requestFocusFromTouch();
		// The keyboard is asked for 100 ms after focus is requested, on a Handler bound to the
		// thread that runs onResume.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 100);
	}
	private void canselInput(){
		// Dropping focus before the toggle keeps the field from pulling the keyboard up again;
		// toggleSoftInput flips the current keyboard state rather than forcing it closed.
		mEditText.setFocusable(false);
		InputMethodManager imm = (InputMethodManager)mContext. getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}


	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			canselInput();
			if (!mContext.onPopBack())
				mContext.finish();
			break;
		case R.id.base_title_right_text:
			postFeedback();
			break;
		case R.id.publish_btn_camera:
			Intent intent = new Intent(mContext, SelectPicPopupWindow.class);
			startActivityForResult(intent, REQUEST_PHOTO_PICK);
			break;
		}
	}
	private void postFeedback(){
		String feedback=mEditText.getText().toString().trim();
		// Posting is refused only when there is no text and no photo; trim makes whitespace-only
		// text count as empty.
		if (TextUtils.isEmpty(feedback)&&mListPic.size()==0) {
			BaseApp.showToast("内容不能为空");
			return;
		}
		mProgress.show();
		HttpMethods.WeiboPublishDynamic(mContext, feedback, mListPic,this, HANDLER_FEEDBACK);
	}
	
	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_FEEDBACK:
			mProgress.dismiss();
			UserActBean bean=(UserActBean)obj;
			if (bean.isCodeOk()) {
				// The result is set on the activity, so whatever started it receives RESULT_OK
				// once it finishes.
				mContext.setResult(Activity.RESULT_OK);
				BaseApp.showToast("发表成功");
				mContext.finish();
			}else{
				BaseApp.showToast(bean.value+"");
			}
			break;
		}
	}
	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}
	@Override
	public void onWebTaskNetError(int what) {
		// Every request tag ends here the same way, with the dialog dismissed and a network-error
		// toast.
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent extras) {
		super.onActivityResult(requestCode, resultCode, extras);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PHOTO_PICK) {
			onPhotoGet(extras);
		}
	}
	/**
	 * Holds the most recently picked bitmap; the previous one is recycled before each new pick.
	 */
	Bitmap image;
	private void onPhotoGet(Intent data) {
		if (data != null) {
			// A content URI is decoded in full through the content resolver; without one, the
			// bitmap is taken from the "data" extra. A failed decode leaves image null.
			Uri mImageCaptureUri = data.getData();
			if (image != null)
				image.recycle();
			image = null;
			if (mImageCaptureUri != null) {
				try {
					image = MediaStore.Images.Media.getBitmap(
							mContext.getContentResolver(), mImageCaptureUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					image = (Bitmap) extras.getParcelable("data");
				}
			}

			// The dialog is shown on every pick, and the posted Runnable always sends message 0,
			// which dismisses it.
			mProgress.show();
			// The work is posted to mHandler rather than run inline, so the progress dialog is
			// shown first. Message 0 dismisses it, also when no image could be read.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (image != null) {
						// The file name is the current time in milliseconds, so two saves within
						// the same millisecond would share a name.
						String savePath = new Date().getTime() + ".jpg";
						image = ImageUtils.compressBitmapByMax(image);
						ImageUtils.savePicToSdcard(image,
								Constans.DIR_PHOTO_TEMP, savePath);
						PhotoData phtoData=new PhotoData();
						// The stored path joins the directory constant and the name with no
						// separator added between them.
						phtoData.path=Constans.DIR_PHOTO_TEMP + savePath;
						mListPic.add(phtoData);
					}
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}
	
	
	
	/**
	 * Every message is handled the same way: the grid is refreshed for the changed mListPic and
	 * the progress dialog is dismissed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter.notifyDataSetChanged();
			mProgress.dismiss();
		}
	};
	
	private  View.OnClickListener mOnDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The tag is the adapter position written in getView; it is unboxed to int so remove
			// deletes by index, not by object.
			final int position = (Integer) v.getTag();
			mListPic.remove(position);
			mAdapter.notifyDataSetChanged();
		}
	};
	
	
	public class PhotoPickGridAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.need_public_default_img)
				.showImageForEmptyUri(R.drawable.need_public_default_img)
				.showImageOnFail(R.drawable.need_public_default_img)
				.cacheInMemory(true).cacheOnDisc(true)

				.considerExifParams(true).build();

		private BaseActivity mContext;
		private ArrayList<PhotoData> mListBean;

		public PhotoPickGridAdapter(BaseActivity context,ArrayList<PhotoData> bean) {
			mContext = context;
			mListBean=bean;
		}

		@Override
		public int getCount() {
			// The extra cell is the add button; a null list gives 0 and so no add cell.
			return mListBean == null ? 0 : mListBean.size() +1 ;
		}

		@Override
		public PhotoData getItem(int position) {
			// getView calls this only for positions below the list size, because the last position
			// is the add cell.
			return mListBean == null ? null :  mListBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.publish_photopick_grid_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.publish_img);
				// Square cells sized 4/20 of the screen width, for example 216 px on a 1080 px
				// screen, with a 10 px margin on every side.
				FrameLayout.LayoutParams params=new  FrameLayout.LayoutParams(BaseApp.sScreenWidth*4/20, BaseApp.sScreenWidth*4/20);
				params.bottomMargin=10;
				params.leftMargin=10;
				params.rightMargin=10;
				params.topMargin=10;
				holder.img.setLayoutParams(params);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.imgDelete = (ImageView) convertView.findViewById(R.id.publish_btn_delete);
				// One listener serves all delete buttons and tells them apart by the position
				// stored in their tag.
				holder.imgDelete.setOnClickListener(mOnDeleteClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell shows the default drawable and hides its delete button.
			if (position == (getCount() - 1)) {
				LogUtil.i("----"+position+getCount());
				BaseActivity.imageLoader.displayImage("",  holder.img, options,
						animateFirstListener);
				holder.img.setImageResource(R.drawable.need_public_default_img);
				holder.imgDelete.setVisibility(View.INVISIBLE);
			}else{
				holder.imgDelete.setVisibility(View.VISIBLE);
				PhotoData item = getItem(position);
				if (item != null) {
					// The tag is rewritten on every bind because recycled views may carry another
					// row's position.
					holder.imgDelete.setTag(position);
					if (!TextUtils.isEmpty(item.path)) {
						BaseActivity.imageLoader.displayImage("file://" + item.path,
								holder.img, options, animateFirstListener);
					} else {
						BaseActivity.imageLoader.displayImage(item.urlOnWeb,
								holder.img, options, animateFirstListener);
					}

				}
			}

			return convertView;
		}


		private class ViewHolder {
			ImageView img,imgDelete;
			TextView name;
		}

	}
}
