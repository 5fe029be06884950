/*
 * Second registration step: sends an SMS verification code to the phone number saved in
 * preferences, submits the entered code, and on success opens RegistThirdActivity for a result.
 * Requests go through HttpMethods with this activity as the WebTaskCallback. Each reply comes back
 * to onWebResult tagged with the constant sent alongside it. The progress dialog is shown before
 * each request and dismissed in every callback path. Results from the third step are passed on to
 * this activity's caller.
 */
package com.zaldevia.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.bean.UserRegistBean;
import com.zaldevia.app.other.WebViewActivity;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class RegistSecondActivity extends BaseActivity implements
		View.OnClickListener, WebTaskCallback {

	/**
	 * Tags passed to HttpMethods and returned as the what argument of onWebResult, where the
	 * switch tells the replies apart, so the two values must differ.
	 */
	static final int WEB_REGIST_RESULT = 55;
	static final int WEB_GET_CODE = 56;
	/**
	 * Request code for RegistThirdActivity; onActivityResult only forwards results that carry this
	 * code.
	 */
	static final int REQUEST_REGIST = 11;
	EditText editUser, editPassword, editPasswordSecond, editCode;
	View login_view;
	MySharedPreferences mySharedPreferences;
	String user, password, code;
	LoadingProgressDialog mProgress;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_second);

		initViews();
		initData();
	}

	public void initViews() {
		mProgress = new LoadingProgressDialog(this);
		mySharedPreferences = new MySharedPreferences(mContext);
		setTitleLeftButton(this);
		setTitle(R.string.user_regist);

		editUser = (EditText) findViewById(R.id.login_edit_user);
		findViewById(R.id.user_btn_regist).setOnClickListener(this);
		findViewById(R.id.regist_btn_resend).setOnClickListener(this);
		findViewById(R.id.user_btn_relogin).setOnClickListener(this);
	}

	private void initData() {
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private void login() {
		// Only checks that the field is non-empty; the request itself uses the number stored in
		// preferences, not this text.
		user = editUser.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			BaseApp.showToast(R.string.user_user_empty);
		} else {

			getMsgCode();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getMsgCode() {
		mProgress.show();
		// The phone number comes from MySharedPreferences.getUser(), so the field contents do not
		// change which number receives the code.
		HttpMethods.UserSendMsgCode(mContext, mySharedPreferences.getUser(),
				this, WEB_GET_CODE);
	}

	private void getUserInfo(String userID) {
	}

	private void postAndRegist() {
		// The code is read from editUser, the field bound to login_edit_user in initViews; empty
		// input stops here and no request is sent.
		code = editUser.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			BaseApp.showToast(R.string.user_code_empty);
		} else {
			mProgress.show();
			HttpMethods.UserRegistPostCode(mContext,
					mySharedPreferences.getUser(), code, this, WEB_REGIST_RESULT);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			finish();
			break;
		case R.id.user_btn_getcode:
		case R.id.regist_btn_resend:
			getMsgCode();
			break;
		case R.id.regist_checkbox_service:
			// Opens the disclaimer page in WebViewActivity with a fixed address and page title.
			WebViewActivity.toWebView(mContext,
					"http://203.0.113.10:8081/Car114/disclaimer.html", "服务条款");
			break;
		case R.id.user_btn_regist:
			postAndRegist();
			break;
		case R.id.user_btn_relogin:
			// Tells the caller to go back to login instead of completing registration.
			setResult(RegistFirstActivity.RESULT_RELOGIN);
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_RELOGIN (back to login) and RESULT_OK are forwarded unchanged, so the whole
		// registration chain closes together.
		if (REQUEST_REGIST == requestCode) {
			if (resultCode == RegistFirstActivity.RESULT_RELOGIN) {
				setResult(RegistFirstActivity.RESULT_RELOGIN);
				finish();
			} else if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	private void onRegistSuccess(UserRegistBean beanLogin) {

		new LoginBean();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_REGIST_RESULT:
			UserActBean beanLogin = (UserActBean) obj;
			if (beanLogin.isCodeOk()) {
				// On success the entered code is saved through putPassword and the returned value
				// under "userid"; RegistThirdActivity later reads both to build its reset request.
				mySharedPreferences.putPassword(code);
				mySharedPreferences.putString("userid", beanLogin.value);
				Intent intent = new Intent(mContext, RegistThirdActivity.class);
				startActivityForResult(intent, REQUEST_REGIST);
			} else {
				BaseApp.showToast(beanLogin.value + "");
			}
			// Runs after either branch, so the dialog closes whether or not the code was accepted.
			mProgress.dismiss();
			break;
		case WEB_GET_CODE:
			UserActBean beanM = (UserActBean) obj;
			if (beanM.isCodeOk()) {
				// Both outcomes show the server-supplied value; appending "" turns a null value
				// into the text "null" rather than passing null.
				BaseApp.showToast(beanM.value + "");
			} else {
				BaseApp.showToast(beanM.value + "");
			}
			mProgress.dismiss();
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		// Cancel and network error also dismiss the dialog, so no request path leaves it showing.
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}

}
