/*
 * Fragment that lets the user type a comment on a dynamic and post it. It reads the target id and
 * type from its arguments, shows the keyboard on each resume and sends the trimmed text through
 * HttpMethods. A successful reply sets RESULT_OK on the host activity and closes it, and failures
 * are shown as toasts.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.UserActBean;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class WeiboAddComment extends BaseFragment implements View.OnClickListener,WebTaskCallback {

	LoadingProgressDialog mProgress;
	EditText mEditText;
	BaseFragmentActivity mContext;
	String dynamicId;
	String dynamicType = "COMPANY";
	final int HANDLER_FEEDBACK = 11;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseFragmentActivity; its onPopBack and finish are used to leave this
		// screen.
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated here, before onCreateView, so prepareViews and initData can run in
		// onCreate; onCreateView then returns that same view.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.weibo_publish_activity, null);
		prepareViews();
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
	
	private void prepareViews() {
		mProgress = new LoadingProgressDialog(mContext);
		mEditText = (EditText) mView.findViewById(R.id.publish_edit);
		mEditText.setHint("输入您的评论内容");
		setTitle("发表评论");
		setTitleRightText("发表", this);
		setTitleLeftButton(this);
	}
	private void initData(){
		// The fragment must be created with arguments holding "id" and "type"; "type" replaces the
		// "COMPANY" default even when it is missing, leaving null.
		Bundle bundle = getArguments(); 
		dynamicId = bundle.getString("id");
		dynamicType  = bundle.getString("type");
	}
	
	private void requestInput() {
		mEditText.requestFocusFromTouch();
		final Handler handler = new Handler();
		// The keyboard is asked for 100 ms after focus is requested, and this repeats on every
		// onResume.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 100);
	}

	private void canselInput() {
		mEditText.setFocusable(false);
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.base_btn_back:
			canselInput();
			// If the host has no back-stack entry to pop, the whole activity is closed.
			if (!mContext.onPopBack()) {
				mContext.finish();
			}
			break;
		case R.id.base_title_right_text://发表评论
			postFeedback();
			break;
		}
		
	}
	private void postFeedback() {
		String feedback = mEditText.getText().toString().trim();
		// Trimming first means a comment of only spaces is rejected and no request is sent.
		if(TextUtils.isEmpty(feedback)){
			BaseApp.showToast("内容不能为空");
		}else{
			mProgress.show();
			HttpMethods.WeiboDynamicAddComment(mContext, feedback, dynamicId, dynamicType, this, HANDLER_FEEDBACK);
		}
	}
	
	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_FEEDBACK:
			mProgress.dismiss();
			UserActBean bean = (UserActBean) obj;
			if(bean.isCodeOk()){
				// The host activity gets RESULT_OK before it finishes, so the screen that opened
				// it can see that a comment was posted.
				mContext.setResult(Activity.RESULT_OK);
				BaseApp.showToast("发表成功");
				mContext.finish();
			}else{
				BaseApp.showToast(bean.value+"");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebTaskNetError(int what) {
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}

	@Override
	public void onWebTaskCancel() {
		// A cancelled request only hides the dialog; the typed text stays so the user can try
		// again.
		mProgress.dismiss();
	}

}
