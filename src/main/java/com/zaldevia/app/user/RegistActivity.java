/*
 * Registration screen. Submit checks that user, password and code are non-empty, then sends them
 * with HttpMethods.UserRegist. The reply's regist_status is shown as a toast. When isSuccess is
 * set, the screen finishes with RESULT_OK. Tapping the service checkbox opens the terms page in
 * WebViewActivity. The progress dialog is shown before a request and closed in the reply, network
 * error and cancel callbacks.
 */
package com.zaldevia.app.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.UserGetCodeBean;
import com.zaldevia.app.bean.UserRegistBean;
import com.zaldevia.app.other.WebViewActivity;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class RegistActivity extends BaseActivity implements View.OnClickListener, WebTaskCallback {
	public static final int LOGIN_TYPE_ORDER = 11;
	public static final int LOGIN_TYPE_DEFAUT = -1;

	View login_view;
	EditText editUser, editPassword,editPasswordSecond, editCode;
	MySharedPreferences mySharedPreferences;
	String code, user, password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_activity);
		initViews();
		initData();
	}

	LoadingProgressDialog mProgress;

	public void initViews() {
		mProgress = new LoadingProgressDialog(this);
		mySharedPreferences = new MySharedPreferences(mContext);
		setTitleLeftButton(this);
		setTitle(R.string.user_regist);

		editUser = (EditText) findViewById(R.id.login_edit_user);
		editPassword = (EditText) findViewById(R.id.login_edit_password);
		// Done on the password keyboard clicks the submit button, so the same checks run as for a
		// tap.
		editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					findViewById(R.id.user_btn_regist).performClick();
					return true;
				}
				return false;
			}
		});
		
		findViewById(R.id.user_btn_getcode).setOnClickListener(this);
		editCode = (EditText) findViewById(R.id.user_edit_code);
		
		findViewById(R.id.user_btn_regist).setOnClickListener(this);
		
		// View.findViewById returns the view itself when its own id matches, so the second lookup
		// yields the same checkbox and the listener is attached to it.
		findViewById(R.id.regist_checkbox_service).findViewById(R.id.regist_checkbox_service).setOnClickListener(this);
	}

	private void initData() {

	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Checks user, then password, then code, and reports only the first empty field. Trimmed
	 * values are kept in fields for postLogin.
	 */
	private void login() {
		user = editUser.getText().toString().trim();
		password = editPassword.getText().toString().trim();
		code = editCode.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			BaseApp.showToast(R.string.user_user_empty);
		} else if (TextUtils.isEmpty(password)) {
			BaseApp.showToast(R.string.user_password_empty);
		} else if (TextUtils.isEmpty(code)) {
			BaseApp.showToast(R.string.user_code_empty);
		} else {
			postLogin();

		}
	}

	/**
	 * Sends the values that login() stored and leaves the dialog up until a callback closes it.
	 */
	private void postLogin() {
		mProgress.show();
		HttpMethods.UserRegist(mContext, user, password, code,this, WEB_REGIST_RESULT);
	}
	private void getUserInfo(String userID) {
	}

	final static int WEB_REGIST_RESULT = 55;
	final static int WEB_GET_CODE = 56;

	
	/**
	 * Uses the same empty check on the user field as login(). A non-empty value shows the progress
	 * dialog.
	 */
	private void getCode(){
		user = editUser.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			BaseApp.showToast(R.string.user_user_empty);
		} else {
			mProgress.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:

			finish();

			break;
		case R.id.user_btn_getcode:
			getCode();
			break;
		// Tapping the checkbox opens the service terms page in WebViewActivity with the given
		// title.
		case R.id.regist_checkbox_service:
			WebViewActivity.toWebView(mContext, "http://203.0.113.10:8081/Car114/disclaimer.html","服务条款");
			break;
		case R.id.user_btn_regist:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets RESULT_OK so the caller learns that registration succeeded, then closes the screen.
	 */
	private void onRegistSuccess(UserRegistBean beanLogin){
		new LoginBean();

		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_REGIST_RESULT:
			// regist_status is shown in both branches, and + "" turns a null value into "null".
			// Success is decided by the isSuccess field, not by a code check.
			UserRegistBean beanLogin = (UserRegistBean) obj;
			if(beanLogin.isSuccess){
				BaseApp.showToast(beanLogin.regist_status+"");
				onRegistSuccess(beanLogin);
			}else{
				BaseApp.showToast(beanLogin.regist_status+"");
			}
			mProgress.dismiss();
			break;

		// Shows one of two toasts depending on isSuccess, then closes the dialog.
		case WEB_GET_CODE:
			UserGetCodeBean bean = (UserGetCodeBean) obj;
			if(bean.isSuccess){
				BaseApp.showToast("短信已发送，请注意查收");
			}else{
				BaseApp.showToast("短信发送失败，请重试");
			}
			
			mProgress.dismiss();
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
		mProgress.dismiss();
	}
}
