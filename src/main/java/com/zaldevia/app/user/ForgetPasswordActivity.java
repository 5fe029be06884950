/*
 * First step of password recovery: the user enters an account, asks for a message code, then
 * submits the account and code for verification. Both requests go through HttpMethods with this
 * activity as the callback, and onWebResult tells the replies apart by WEB_GET_CODE and
 * WEB_REGIST_RESULT. On a successful verification, the returned value, the account and the code
 * are written to MySharedPreferences before ForgetResetPasswordActivity is started for a result,
 * and that screen reads those stored entries. An OK result from it is passed back up and closes
 * this screen.
 */
package com.zaldevia.app.user;

import android.app.Activity;
import android.content.Intent;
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
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.bean.UserRegistBean;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

/**
 * 
 * 重置密码页
 * 
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, WebTaskCallback {
	public static final int REQUEST_RESET = 11;
	public static final int LOGIN_TYPE_ORDER = 11;
	public static final int LOGIN_TYPE_DEFAUT = -1;
	
	EditText editUser, editPassword, editPasswordSecond,editCode;
	View login_view;
	String user, password,code;
	MySharedPreferences mySharedPreferences;
	LoadingProgressDialog mProgress;
	/**
	 * Request tags handed to HttpMethods and echoed back as the what argument of onWebResult; the
	 * two must differ so each reply reaches its own branch.
	 */
	static final int WEB_REGIST_RESULT = 55;
	static final int WEB_GET_CODE = 56;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forget_activity);

		initViews();
		initData();
	}

	public void initViews() {
		mProgress = new LoadingProgressDialog(this);
		mySharedPreferences = new MySharedPreferences(mContext);

		setTitleLeftButton(this);
		setTitle(R.string.user_forget_password);
		editUser=(EditText)findViewById(R.id.login_edit_user);
		editPassword = (EditText) findViewById(R.id.login_edit_password);
		editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true only for IME_ACTION_DONE lets other editor actions keep their
				// default handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {// 编辑框中确认完成的事件
					findViewById(R.id.login_btn_login).performClick();
					handled = true;
				}
				return handled;
			}
		});
		
		findViewById(R.id.user_btn_getcode).setOnClickListener(this);
		editCode=(EditText)findViewById(R.id.user_edit_code);
		
		findViewById(R.id.user_btn_regist).setOnClickListener(this);
	}
	private void initData() {
		
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Submits the account and the verification code; the password field is read but neither
	 * checked nor sent.
	 */
	private void login() {
		user = editUser.getText().toString().trim();
		password = editPassword.getText().toString().trim();
		code=editCode.getText().toString().trim();

		// The account check runs first, so with both fields empty only the account toast appears.
		if (TextUtils.isEmpty(user)) {
			BaseApp.showToast(R.string.user_user_empty);
			return;
		} 
		if (TextUtils.isEmpty(code)) {
			BaseApp.showToast(R.string.user_code_empty);
			return;
		} 
		postLogin();
	}

	private void postLogin() {
		// The dialog is dismissed in onWebResult, onWebTaskCancel or onWebTaskNetError, whichever
		// callback arrives.
		mProgress.show();
		HttpMethods.UserFindPassword(mContext, user,code, this, WEB_REGIST_RESULT);
	}

	private void getUserInfo(String userID) {

	}


	/**
	 * Asks for a code for the entered account, so only the account field has to be filled.
	 */
	private void getCode() {
		user = editUser.getText().toString().trim();

		if (TextUtils.isEmpty(user)) {
			BaseApp.showToast(R.string.user_user_empty);
			return;
		} 
		
		mProgress.show();
		HttpMethods.UserSendForgetMsgCode(mContext, user, this, WEB_GET_CODE);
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
		case R.id.user_btn_regist:
			login();
			break;
		}

	}
	
	private void onRegistSuccess(UserRegistBean beanLogin) {
		// the constructor registers the new instance as the current login
		new LoginBean();
		setResult(Activity.RESULT_OK);
		finish();
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, whatever its request code, closes this screen with OK as well, so a
		// successful reset in the next screen unwinds both steps back to the caller.
		if(resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_REGIST_RESULT:
			mProgress.dismiss();
			// The cast assumes the request tagged WEB_REGIST_RESULT yields a UserActBean; on
			// success value carries the user id, and otherwise it carries the text shown in the
			// toast.
			UserActBean beanLogin = (UserActBean) obj;
			if (beanLogin.isCodeOk()) {
				BaseApp.showToast("验证成功");
				
				// ForgetResetPasswordActivity reads these three entries: userid becomes the
				// account sent with the reset, the user is shown as the mobile number, and the
				// code is stored under the password key.
				mySharedPreferences.putString("userid", beanLogin.value);
				mySharedPreferences.putUser(user);
				mySharedPreferences.putPassword(code);
				Intent intent = new Intent(mContext, ForgetResetPasswordActivity.class);
				// 11 equals REQUEST_RESET, but onActivityResult does not look at the request code.
				startActivityForResult(intent,11);
			} else {
				BaseApp.showToast(beanLogin.value + "");
			}
			break;
		case WEB_GET_CODE:
			mProgress.dismiss();
			UserActBean beanM = (UserActBean) obj;
			// Both branches toast the server's value, so success and failure differ only in the
			// text the server returns.
			if (beanM.isCodeOk()) {
				BaseApp.showToast(beanM.value + "");

			} else {
				BaseApp.showToast(beanM.value + "");
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	public void onWebTaskCancel() {
		// Dismissing here too keeps the dialog from staying up after a cancelled request.
		mProgress.dismiss();
	}
	@Override
	public void onWebTaskNetError(int what) {
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);

	}

}
