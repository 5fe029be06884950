/*
 * Lets the user view and edit their profile (nickname, sex, area, signature and avatar) and sends
 * each change to the server. On creation it inflates the layout once, copies the LoginBean
 * singleton's fields into local strings, shows them and requests the province list. Each edit
 * updates the local string, refreshes the labels, shows the progress dialog and sends a
 * single-field edit request. Every server reply comes back through onWebResult, keyed by the what
 * code given to the request. A picked photo is loaded, compressed and saved to a temp file, then
 * displayed and uploaded.
 */
package com.zaldevia.app.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeCityListBean;
import com.zaldevia.app.bean.PhotoData;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.upload.SelectPicPopupWindow;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.ImageUtils;
import com.my.utils.LogUtil;
import com.my.utils.WebParamsUtils;
import com.my.utils.WebTaskCallback;
import com.my.utils.WebTaskWithPostFile;
import com.drarenix.view.LoadingProgressDialog;

import java.util.Date;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener,
		WebTaskCallback, AdapterView.OnItemClickListener {

	/**
	 * Fragment.instantiate builds the fragment through its no-argument constructor with no
	 * arguments bundle, so all state is loaded later in onCreate.
	 */
	public static UserCenterFragment newInstance(BaseActivity context) {
		UserCenterFragment newFragment = (UserCenterFragment) Fragment
				.instantiate(context, UserCenterFragment.class.getName());
		return newFragment;
	}

	/**
	 * Set in onAttach; every dialog, request and popup uses it as its context, so it must be set
	 * before onCreate runs.
	 */
	BaseFragmentActivity mContext;
	ImageView mIVphoto;
	/**
	 * Working copies of the profile fields; the LoginBean singleton gets them back only after a
	 * successful WEB_EDIT_INFO reply.
	 */
	String strName;
	String strSex;
	String strZone;
	String strBirthDay;
	String strSign;

	boolean isEdit = false;
	
	/**
	 * What codes passed to the web calls so that onWebResult can tell which request a reply
	 * belongs to.
	 */
	final static int WEB_EDIT_INFO=11;
	final static int WEB_EDIT_PHOTO=12;
	final static int WEB_PROVINCE =13;
	
	LoadingProgressDialog mProgress;
	LoginBean mLoginBean;
	PhotoData mPhotoData ;
	Bitmap image;
	/**
	 * Request codes for onActivityResult; REQUEST_QRCODE and REQUEST_LOGIN share the values 11 and
	 * 12 with the web codes, but the two sets are matched in different callbacks.
	 */
	public static final int REQUEST_PICK_PIC = 14;
	public static final int REQUEST_PICK_DISTRIC = 15;
	private final int REQUEST_QRCODE = 11;
	private final int REQUEST_LOGIN = 12;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException if the host activity is not a
		// BaseFragmentActivity.
		mContext = (BaseFragmentActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated here, before onCreateView, so that initViews and initData can look
		// up children right away; onCreateView then returns this same view.
		mView =LayoutInflater.from(mContext).inflate(R.layout.user_info_modify, null, false);
		initViews();
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->" );
		return mView;
	}
	public void initViews()
	{
		mProgress = new LoadingProgressDialog(mContext);
		setTitle("个人信息设置");
		// Passing this sends title-button clicks to onClick, where base_btn_back finishes the host
		// activity.
		setTitleLeftButton(this);
		
		setIsEditChange();
		mIVphoto = (ImageView)mView.findViewById(R.id.more_user_photo);
		
		mView.findViewById(R.id.user_item_name).setOnClickListener(this);
		mView.findViewById(R.id.user_item_qrcode).setOnClickListener(this);
		mView.findViewById(R.id.user_item_sex).setOnClickListener(this);
		mView.findViewById(R.id.user_item_zone).setOnClickListener(this);
		mView.findViewById(R.id.user_item_sign).setOnClickListener(this);
		mView.findViewById(R.id.user_item_photo).setOnClickListener(this);

	}
	
	private void initData() {
		
		mLoginBean = LoginBean.getInstance();
		
		strName = mLoginBean.name;
		strSign = mLoginBean.SIGN_STR;
		strSex = mLoginBean.sex;
		strZone =  mLoginBean.AREA;
		
		mPhotoData = new PhotoData();
		mPhotoData.urlOnWeb = mLoginBean.head_icon;
		
		setPhotoView();
		setUserView();
		
		// Loads the provinces up front so the area picker can usually open at once when the area
		// row is tapped.
		getProvineList();
	}
	
	private void setPhotoView()
	{
		LogUtil.i("setPhotoView------》"+mPhotoData.getUrlStr());
		// Cancels any pending load into this ImageView first, so an older request cannot finish
		// later and overwrite the new image.
		BaseActivity.imageLoader.cancelDisplayTask(mIVphoto);
		BaseActivity.imageLoader.displayImage(mPhotoData.getUrlStr(), mIVphoto);
	}
	private void updateLoginData()
	{
		// Updates only the in-memory singleton; unlike the avatar branch of onWebResult, there is
		// no save() call here.
		mLoginBean.name = strName;
		mLoginBean.SIGN_STR = strSign;
		mLoginBean.sex = strSex;
		mLoginBean.AREA = strZone;
	}

	private void setIsEditChange()
	{
	   
	}
	private void setUserView()
	{
		TextView sexText = (TextView) mView.findViewById(R.id.user_edit_sex);
		TextView signText = (TextView) mView.findViewById(R.id.user_edit_sign);
		TextView nickName = (TextView) mView.findViewById(R.id.user_edit_name);
		TextView zone = (TextView) mView.findViewById(R.id.user_edit_zone);
		
		sexText.setText(strSex + "");
		signText.setText(strSign + "");
		nickName.setText(strName+"");
		zone.setText(strZone + "");
		
	}
   
   private void postPhoto()
   {
	   // Uploads only after onPhotoGet has stored a local file path; the form field carries
	   // personId and the file part carries the saved image.
	   if(mPhotoData!=null&&!TextUtils.isEmpty(mPhotoData.path))
	   {
	      WebParamsUtils utils = new WebParamsUtils();
	      utils.addNameAndValue("personId", LoginBean.getPersonId());
	      
	      
		  WebParamsUtils utilsFile = new WebParamsUtils();
		  utilsFile.addNameAndValue("imageFile", mPhotoData.path);
		  
	      WebTaskWithPostFile task = new WebTaskWithPostFile(mContext,UserActBean.class,UserActBean.serverUrlUserUploadPhoto, 
					utils.formatParams(), 
					utilsFile.formatParams(), 
					this,WEB_EDIT_PHOTO);
			
			task.start();
	   }
   }
   

	private void getProvineList()
	{
		HttpMethods.HomeProvinceList(mContext, this, WEB_PROVINCE);
	}
	private void showCityChoosePop()
	{
		// The picker gets the cached province list and the current area, and its callback passes
		// the chosen string to setMyZone, which saves it on the server.
		PopCityChoose mPopCityChoose = new PopCityChoose(mContext,
				mListBeanProvince, strZone,
				new PopCityChoose.OnStringChooseListener() {

					public void OnStringChoose(String currentString) {
						setMyZone(currentString);
					};
				});
		mPopCityChoose.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			mContext.finish();
			break;
		case R.id.base_title_right_text:
			onOkClick();
			break;
		case R.id.user_item_photo:
		  	// The chosen image comes back through the host activity to onActivityResult with
		  	// REQUEST_PICK_PIC.
		  	SelectPicPopupWindow.StartSelectPic(mContext, REQUEST_PICK_PIC);
			break;
		case R.id.user_item_name:
			showMyNameDialog();
			break;
		case R.id.user_item_sex:
			showMySexDialog();
			break;
		case R.id.user_item_zone:
			// Province list not loaded yet: fetch it and show the picker once it arrives
			if(mListBeanProvince==null)
			{
				getProvineList();
				// onWebResult checks this flag when the WEB_PROVINCE reply arrives and opens the
				// picker then.
				isSeletecCity = true;
			}
			else
			{
				showCityChoosePop();
			}
			break;
		case R.id.user_item_sign:
			showMySignDialog();
			break;
		 default:
			break;
		}
	}
	
	private void onOkClick()
	{
		mProgress.show();
		// Sends all four fields in one request, unlike the single-field overload used by the
		// setMy* methods; the reply is handled under WEB_EDIT_INFO.
		HttpMethods.UserEditInfo(mContext, strName, strZone,strSign,strSex, this, WEB_EDIT_INFO);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Literal 11 equals REQUEST_QRCODE; the scan result's "data" extra is opened as a URL in
		// the web view.
		if (11 == requestCode) {
			// 获取扫描结果
			if (resultCode == Activity.RESULT_OK) {
				String qrCode = data.getStringExtra("data");
				WebViewActivity.toWebView(mContext, qrCode, "");
			}
		}else if(REQUEST_PICK_PIC == requestCode)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// Only RESULT_OK continues; a cancelled pick leaves the current avatar and path
				// unchanged.
				onPhotoGet(data);
			}
		}else if(REQUEST_PICK_DISTRIC == requestCode)
		{
			if(Activity.RESULT_OK == resultCode)
			{
				String zone = data.getStringExtra("zone");
				setMyZone(zone);
			}
		}
		else 
		{
			// Any other request code that returns RESULT_OK just redraws the labels from the
			// working strings.
			if (resultCode == Activity.RESULT_OK) {
				setUserView();
			}
		}

	}
	
	/**
	 * Null until a successful WEB_PROVINCE reply; the area row uses null to decide whether to
	 * fetch the list first.
	 */
	HomeCityListBean mListBeanProvince;
	boolean isSeletecCity = false;
	@Override
	public void onWebResult(Object obj, int what) {
		switch(what)
		{
		case WEB_EDIT_INFO:
			mProgress.dismiss();
			UserActBean bean = (UserActBean) obj;
			if(bean.isCodeOk()){
				//修改成功
				updateLoginData();
				// Marks the host activity's result as OK so the screen that opened it can tell the
				// profile changed.
				mContext.setResult(Activity.RESULT_OK);
			}else{
			 //修改失败
			   BaseApp.showToast(R.string.user_modify_fail);
			}
			break;
		case WEB_EDIT_PHOTO:
			mProgress.dismiss();
			UserActBean bean2 = (UserActBean) obj;
			if(bean2.isCodeOk()){
				//修改成功
		
				BaseApp.showToast(R.string.user_modify_success);
				// Stores what getUrlStr reports for the new photo and persists the singleton with
				// save(), so the new avatar is kept.
				LoginBean.getInstance().head_icon = mPhotoData.getUrlStr();
				LoginBean.getInstance().save();
				
				setUserView();
				mContext.setResult(Activity.RESULT_OK);
			}else{
				//修改失败
				BaseApp.showToast(R.string.user_modify_fail);
			}
			break;
		case WEB_PROVINCE:
			mProgress.dismiss();
			HomeCityListBean cityListBean = (HomeCityListBean) obj;
			if(cityListBean.isCodeOk())
			{
				mListBeanProvince = cityListBean;
				if (isSeletecCity)
					showCityChoosePop();
			}
			else
			{
				BaseApp.showToast(cityListBean.msg+"");
			}
			break;
		}
		// Dismisses again after the switch so that the dialog also closes for a what code with no
		// case.
		mProgress.dismiss();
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
	
	private void showMyNameDialog() {
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edit, null);
		final EditText edit = (EditText) view.findViewById(R.id.dialog_edit);
		new CustomDialog.Builder(mContext).setTitle("设置我的昵称")
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed first, so input of only spaces counts as empty and
						// is rejected with a toast.
						String name = edit.getText().toString().trim();
						if (TextUtils.isEmpty(name)) {
							BaseApp.showToast("名称不能为空");
						} else {
							setMyname(name);
						}
					}
				}).create().show();
	}
	
	private void setMyname(String newName) {
		strName = newName;
		isEdit = true;
		setIsEditChange();
		setUserView();
		
		mProgress.show();
		
		// Sends only the "name" field; the labels already show the new value before the server
		// confirms it.
		HttpMethods.UserEditInfo(mContext, "name", strName, this, WEB_EDIT_INFO);
	}
	private void showMySignDialog() {
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edit, null);
		final EditText edit = (EditText) view.findViewById(R.id.dialog_edit);
		new CustomDialog.Builder(mContext).setTitle("设置我的签名")
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = edit.getText().toString().trim();
						if (TextUtils.isEmpty(name)) {
							BaseApp.showToast("签名不能为空");
						} else {
							setMySing(name);
						}
					}
				}).create().show();
	}
	private void setMySing(String newName) {
		strSign = newName;
		isEdit = true;
		setIsEditChange();
		setUserView();
		
		mProgress.show();
		
		// Same flow as setMyname, but sent under the "signStr" field name.
		HttpMethods.UserEditInfo(mContext, "signStr", strSign, this, WEB_EDIT_INFO);
	}
	
	private void showMyZoneDialog() {
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edit, null);
		final EditText edit = (EditText) view.findViewById(R.id.dialog_edit);
		new CustomDialog.Builder(mContext).setTitle("设置我的地区")
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = edit.getText().toString().trim();
						if (TextUtils.isEmpty(name)) {
							BaseApp.showToast("地区不能为空");
						} else {
							setMyZone(name);
						}
					}
				}).create().show();
	}
	/**
	 * Reached from the city picker and from a REQUEST_PICK_DISTRIC result; the value is sent under
	 * "area".
	 */
	private void setMyZone(String newName) {
		
		strZone = newName;
		isEdit = true;
		setIsEditChange();
		setUserView();
		
		mProgress.show();
		
		HttpMethods.UserEditInfo(mContext, "area", strZone, this, WEB_EDIT_INFO);
	}
	
	private void showMySexDialog() {
		final String[] items = new String[] {"男","女"};
		new AlertDialog.Builder(mContext)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's index, so the stored value is that item's
						// text.
						String sex = items[which];
						setMySex(sex);
					}
				}).create().show();
	}
	/**
	 * Labels are refreshed before the request, so the new sex is shown even if the server rejects
	 * it.
	 */
	private void setMySex(String newName) {
		strSex = newName;
		
		setUserView();
		
		isEdit = true;
		setIsEditChange();
		mProgress.show();
		
		HttpMethods.UserEditInfo(mContext, "sex", strSex, this, WEB_EDIT_INFO);
	}
	
	/**
	 * Runs on the looper of the thread that builds the fragment; it shows the saved image, then
	 * uploads it, in that order.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setPhotoView();
			postPhoto();
		}
	};
	private void onPhotoGet(final Intent data)
	{
		if (data != null) {
		   mProgress.show();
			// The decode, compress and save steps run as a posted task on mHandler's thread, after
			// onActivityResult has returned.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Uri mImageCaptureUri = data.getData();
					image = null;
					if (mImageCaptureUri != null) {
						try {
                            // A content Uri is decoded through the ContentResolver; any failure is
                            // printed and leaves image null, so nothing is saved or uploaded.
                            image = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mImageCaptureUri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// With no Uri, a bitmap passed in the "data" extra is used instead.
						Bundle extras = data.getExtras();
						if (extras != null) {
							image = extras.getParcelable("data");
						}
					}
					if (image != null) {
						// The file name is the current time in milliseconds, so a time of 123456
						// ms gives 123456.jpg in the temp photo folder.
						String path = new Date().getTime() + ".jpg";
						image = ImageUtils.compressBitmapByMax(image);
						ImageUtils.savePicToSdcard(image, Constans.DIR_PHOTO_TEMP,path);
						mPhotoData.path = Constans.DIR_PHOTO_TEMP + path;
						
						LogUtil.i("得到图片 路径---》"+mPhotoData.getUrlStr());
						// Signals mHandler only after mPhotoData.path is set, because postPhoto
						// skips the upload when the path is empty.
						mHandler.sendEmptyMessage(0);
						
					}
				}
			});
		}
	}
}
