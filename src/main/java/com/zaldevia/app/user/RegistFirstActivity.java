/*
 * First registration step. It takes only the user value, saves it with MySharedPreferences.putUser
 * and asks the server through HttpMethods.UserSendMsgCode to send a code. When the reply's code is
 * OK, it starts RegistSecondActivity for result. A RESULT_OK or RESULT_RELOGIN from that step is
 * copied as this screen's result and the screen finishes, so its caller sees one outcome for the
 * whole flow. The relogin button returns RESULT_RELOGIN directly.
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
import com.zaldevia.app.bean.UserGetCodeBean;
import com.zaldevia.app.bean.UserRegistBean;
import com.zaldevia.app.other.WebViewActivity;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class RegistFirstActivity extends BaseActivity implements View.OnClickListener, WebTaskCallback {
	/**
	 * Request code for RegistSecondActivity, checked in onActivityResult.
	 */
	static final int REQUEST_REGIST = 11;
	/**
	 * Result code set by the relogin button or passed up from RegistSecondActivity.
	 */
	public static final int RESULT_RELOGIN = 12;

	View login_view;
	EditText editUser, editPassword,editPasswordSecond, editCode;
	MySharedPreferences mySharedPreferences;
	String code, user, password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_first);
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
		
		findViewById(R.id.user_btn_regist).setOnClickListener(this);
		findViewById(R.id.user_btn_relogin).setOnClickListener(this);
	}

	private void initData() {

	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * The user value is saved to preferences before the request is sent, so it is stored even if
	 * the request fails.
	 */
	private void login() {
		user = editUser.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			BaseApp.showToast(R.string.user_user_empty);
		} else {
			mySharedPreferences.putUser(user);

			postLogin();

		}
	}

	private void postLogin() {
		mProgress.show();
		// In this screen, WEB_REGIST_RESULT tags the send-code request.
		HttpMethods.UserSendMsgCode(mContext, user,this, WEB_REGIST_RESULT);
		
	}
	private void getUserInfo(String userID) {
	}

	final static int WEB_REGIST_RESULT = 55;
	final static int WEB_GET_CODE = 56;

	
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
		case R.id.regist_checkbox_service:
			WebViewActivity.toWebView(mContext, "http://203.0.113.10:8081/Car114/disclaimer.html","服务条款");
			break;
		case R.id.user_btn_regist:
			login();
			break;
			
		// Returns RESULT_RELOGIN to the caller without contacting the server.
		case R.id.user_btn_relogin:
			setResult(RESULT_RELOGIN);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only replies for REQUEST_REGIST are handled. Any other result code, such as
		// RESULT_CANCELED after Back, leaves this screen open so the user can send again.
		if (REQUEST_REGIST == requestCode) {
			if (resultCode == RESULT_RELOGIN) {
				setResult(RESULT_RELOGIN);
				finish();
			} else if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}

	}
	
	private void onRegistSuccess(UserRegistBean beanLogin){
		new LoginBean();

		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_REGIST_RESULT:
			UserActBean beanLogin = (UserActBean) obj;
			// When the code is OK, the server's value is shown and the second step opens.
			// Otherwise only the value is shown. The dialog is closed in both cases.
			if(beanLogin.isCodeOk()){
				BaseApp.showToast(beanLogin.value+"");
				
				Intent intent = new Intent(mContext,RegistSecondActivity.class);
				startActivityForResult(intent, REQUEST_REGIST);
			}else{
				BaseApp.showToast(beanLogin.value+"");
			}
			mProgress.dismiss();
			break;
			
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
