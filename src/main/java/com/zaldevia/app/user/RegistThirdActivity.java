/*
 * Final registration step: the user types a new password twice, and the activity submits it
 * together with the user id and stored value that RegistSecondActivity saved. The reply arrives in
 * onWebResult under WEB_REGIST_RESULT. On success the new password replaces the stored one and
 * RESULT_OK is returned, which the second step forwards to its own caller. The relogin button
 * returns RESULT_RELOGIN along the same path.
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
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.bean.UserGetCodeBean;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class RegistThirdActivity extends BaseActivity implements View.OnClickListener, WebTaskCallback {

	public static final int LOGIN_TYPE_DEFAUT = -1; // 默认类型
	public static final int LOGIN_TYPE_ORDER = 0x0b; // 下单
	/**
	 * Tags sent with requests and matched against the what argument in onWebResult.
	 */
	static final int WEB_REGIST_RESULT = 55;
    static final int WEB_GET_CODE = 56;
	EditText editUser, editPassword, editPasswordSecond;
	View login_view;
	MySharedPreferences mySharedPreferences;
	String user, password,newpassword;
	LoadingProgressDialog mProgress;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_third);

		initViews();
		initData();
	}


	public void initViews() {
		mProgress = new LoadingProgressDialog(this);
		mySharedPreferences = new MySharedPreferences(mContext);
		setTitleLeftButton(this);
		setTitle("注册");

		editPassword = (EditText) findViewById(R.id.regist_edit_password);
		editPasswordSecond = (EditText) findViewById(R.id.regist_edit_password_second);
		editPasswordSecond.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result;
				// Pressing Done on the confirmation field runs the same path as tapping the login
				// button. Returning true consumes the action; other actions return false and keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					result = true;
					findViewById(R.id.login_btn_login).performClick();
				} else {
					result = false;
				}
				return result;
			}
		});
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		findViewById(R.id.user_btn_relogin).setOnClickListener(this);
	}
	
	private void initData() {
		TextView textMo = (TextView) findViewById(R.id.regist_text_mobile);
		// Shows the number saved in preferences behind a fixed "+86 " prefix.
		textMo.setText("+86 " + mySharedPreferences.getUser());
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private void login() {
		// user is the id that RegistSecondActivity saved as "userid" after the code was accepted.
		user = mySharedPreferences.getString("userid");
		password = editPassword.getText().toString().trim();
		newpassword = editPasswordSecond.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			BaseApp.showToast(R.string.user_password_empty);
		} else if( !TextUtils.isEmpty(newpassword)&&password.equals(newpassword)) {
			// password is then replaced by the value RegistSecondActivity stored with putPassword,
			// the entered code, and the typed password travels as newpassword.
			password = mySharedPreferences.getPassword();
			postLogin();
		}else{
			BaseApp.showToast("两次密码不一致");
		}
	}

	/**
	 * 提交新密码
	 */
	private void postLogin() {
		mProgress.show();
	
		 // Sends the user id, the stored value and the new password; the reply comes back tagged
		 // WEB_REGIST_RESULT.
		 HttpMethods.UserReSetPassword(mContext, user, password,newpassword,
	                this, WEB_REGIST_RESULT);
	}

	private void getUserInfo(String userID) {
		}

	private void getCode() {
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
		case R.id.login_btn_login:
			login();
			break;
		case R.id.user_btn_relogin:
			// Tells RegistSecondActivity to return to login, which it forwards unchanged.
			setResult(RegistFirstActivity.RESULT_RELOGIN);
			finish();
			break;
		}
	}
	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {

        case WEB_REGIST_RESULT:
            // Dismissed first, so the dialog is gone before either outcome's toast appears.
            mProgress.dismiss();
            UserActBean beanLogin = (UserActBean) obj;
            if (beanLogin.isCodeOk()) {
                BaseApp.showToast("重置密码成功");
                // The stored password is overwritten only after the server accepts the reset. On
                // failure the earlier stored value stays and the activity remains open for a
                // retry.
                mySharedPreferences.putPassword(newpassword);
                // RegistSecondActivity passes RESULT_OK on to its own caller.
                setResult(RESULT_OK);
                finish();
            } else {
                BaseApp.showToast(beanLogin.value+"");
            }

            break;
        case WEB_GET_CODE:
        	// This tag's reply is read as a UserGetCodeBean and judged by its isSuccess flag, not
        	// by isCodeOk.
        	UserGetCodeBean beanGetCode = (UserGetCodeBean) obj;
            if (beanGetCode.isSuccess) {
                BaseApp.showToast("短信已发送，请注意查收");
            } else {
                BaseApp.showToast("短信发送失败，请重试");
            }
            mProgress.dismiss();
            break;
        }
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}

}
