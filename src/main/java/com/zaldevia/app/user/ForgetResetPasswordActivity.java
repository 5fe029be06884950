/*
 * Second step of password recovery: the user types a new password twice and submits it. It reads
 * nothing from its intent. Instead it uses MySharedPreferences entries written by
 * ForgetPasswordActivity: the stored user is shown as the mobile number, userid is the account,
 * and the stored verification code is sent as the old password. A successful reset stores the new
 * password and returns RESULT_OK, while the relogin button returns
 * RegistFirstActivity.RESULT_RELOGIN.
 */
package com.zaldevia.app.user;

import android.app.Activity;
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
import com.zaldevia.app.bean.UserGetCodeBean;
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
public class ForgetResetPasswordActivity extends BaseActivity implements View.OnClickListener, WebTaskCallback {
	public static final int LOGIN_TYPE_ORDER = 11;
	public static final int LOGIN_TYPE_DEFAUT = -1;
	
	EditText editUser, editPassword, editPasswordSecond;
	View login_view;
	String user, password,newpassword;
	MySharedPreferences mySharedPreferences;
	LoadingProgressDialog mProgress;
	static final int WEB_REGIST_RESULT = 55;
	static final int WEB_GET_CODE = 56;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forget_resetpassword);

		initViews();
		initData();
	}

	public void initViews() {
		mProgress = new LoadingProgressDialog(this);
		mySharedPreferences = new MySharedPreferences(mContext);
		
		setTitleLeftButton(this);
		setTitle("重置密码");

		editPassword = (EditText) findViewById(R.id.regist_edit_password);
		editPasswordSecond = (EditText) findViewById(R.id.regist_edit_password_second);
		
		// Pressing Done on the confirm field clicks the submit button, which is wired to login()
		// below.
		editPasswordSecond.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {// 编辑框中确认完成的事件
					findViewById(R.id.login_btn_login).performClick();
					handled = true;
				}
				return handled;
			}
		});
		
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		findViewById(R.id.user_btn_relogin).setOnClickListener(this);
		
	}
	private void initData() {

		TextView mobile=(TextView) findViewById(R.id.regist_text_mobile);
		// The shown number is the account saved by the previous step, with a country prefix added.
		mobile.setText("+86 "+mySharedPreferences.getUser());
		
		
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Checks run in order: an empty first password, then an empty or mismatched confirmation. For
	 * example, "abc" and "abd" fail the second check and nothing is sent.
	 */
	private void login() {
		user = mySharedPreferences.getString("userid");
		password = editPassword.getText().toString().trim();
		newpassword = editPasswordSecond.getText().toString().trim();

		if (TextUtils.isEmpty(password)) {
			BaseApp.showToast(R.string.user_password_empty);
			return;
		} 
		if (TextUtils.isEmpty(newpassword)||!password.equals(newpassword)) {
			BaseApp.showToast("两次密码不一致");
			return;
		} 
		
		// the verification code was stored as the password by ForgetPasswordActivity
		password=mySharedPreferences.getPassword();
		// From here on, password no longer holds the typed value; newpassword, which equals that
		// value, is what goes out as the new password.
		postLogin();
	}

	private void postLogin() {
		mProgress.show();
		HttpMethods.UserReSetPassword(mContext, user,password,newpassword, this, WEB_REGIST_RESULT);
	}

	private void getUserInfo(String userID) {

	}


	private void getCode() {
		user = editUser.getText().toString().trim();

		if (TextUtils.isEmpty(user)) {
			BaseApp.showToast(R.string.user_user_empty);
			return;
		} 
		
		mProgress.show();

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
		case R.id.login_btn_login:
			login();
			break;
		// A distinct result code lets the caller tell a relogin request apart from a completed
		// reset.
		case R.id.user_btn_relogin:
			setResult(RegistFirstActivity.RESULT_RELOGIN);
			finish();
			break;

		}

	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_REGIST_RESULT:
			mProgress.dismiss();
			UserActBean beanLogin = (UserActBean) obj;
			if (beanLogin.isCodeOk()) {
				BaseApp.showToast("重置密码成功");
				
				// Storing the new password lets LoginActivity prefill it on its next load.
				mySharedPreferences.putPassword(newpassword);
				setResult(Activity.RESULT_OK);
				finish();
				
			} else {
				BaseApp.showToast(beanLogin.value + "");
			}
			break;
		case WEB_GET_CODE:
			// Unlike the reset branch, this branch reads UserGetCodeBean.isSuccess and shows fixed
			// text rather than the server's message.
			UserGetCodeBean bean = (UserGetCodeBean) obj;
			if (bean.isSuccess) {
				BaseApp.showToast("短信已发送，请注意查收");

			} else {
				BaseApp.showToast("短信发送失败，请重试");
			}
			mProgress.dismiss();
			break;

		default:
			break;
		}
	}
	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}
	@Override
	public void onWebTaskNetError(int what) {
		// The progress dialog is closed before the network-error toast so the screen stays usable.
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);

	}

}
