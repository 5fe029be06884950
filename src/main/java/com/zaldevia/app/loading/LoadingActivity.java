/*
 * Splash screen that waits one second and then routes the user. A first launch goes to the guide.
 * A stored login is retried silently, and in every other case a default account is logged in. Both
 * login replies arrive in onWebResult: success saves the LoginBean and opens the main tabs, while
 * a failed code or a network error hands over to LoginActivity, and every one of these paths
 * finishes this activity.
 */
package com.zaldevia.app.loading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.user.LoginActivity;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseApp;
import com.my.base.Constans;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;

public class LoadingActivity extends Activity implements WebTaskCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_activity);
		
		// The Handler is created in onCreate, so it uses the main thread's looper and GoHome runs
		// on the UI thread after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				GoHome();
			}
		}, 1000);
		
	}
	
	private void GoHome() {
		MySharedPreferences mSp = new MySharedPreferences(this);
		if (mSp.isFirst(this)) {

			Intent intent = new Intent(this, FirstLoadingActivity.class);
			startActivity(intent);

			finish();

		} else {

			// Both branches below send the same default login; only the stored-login branch uses
			// the user's own credentials.
			if (!mSp.getUserLogin()) {// 未登录
				if (mSp.getLoginOut()) {// 手动登出

					HttpMethods.UserLogin(this, Constans.DEFAULTNAME, "123456", this, HANDLER_DEFAULT_LOGIN_RESULT);
				} else {// 默认登出

					HttpMethods.UserLogin(this, Constans.DEFAULTNAME, "123456", this, HANDLER_DEFAULT_LOGIN_RESULT);
				}
			} else {// 静默登录

				// Tagged 506 so that onWebResult can tell this reply from the default login.
				HttpMethods.UserLogin(this,mSp.getUser(), mSp.getPassword(), this, HANDLER_LOGIN_RESULT);
			}
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		LoginBean beanLogin ;
		switch (what) {
		case HANDLER_DEFAULT_LOGIN_RESULT:
				beanLogin = (LoginBean) obj;
				// A reply without an OK code opens the login screen.
				if(beanLogin.isCodeOk()){
					onLoadSuccess(beanLogin);
				}else{
					onLoadFail();
				}
			break;
		case HANDLER_LOGIN_RESULT:
			beanLogin = (LoginBean) obj;
			if(beanLogin.isCodeOk()){
				onLoadSuccess(beanLogin);
			}else{
				onLoadFail();
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onWebTaskCancel() {
		
	}
	@Override
	public void onWebTaskNetError(int what) {
		BaseApp.showToast(R.string.app_net_exc);
		onLoadFail();
	}

	private void onLoadFail() {
		LoginActivity.requestLogin(this);
		finish();
	}
	
	private void onLoadSuccess(LoginBean beanLogin) {
		beanLogin.save();
		
		Intent intent = new Intent(this, BaseTabActivity.class);
		startActivity(intent);
		
		finish();
	}

	/**
	 * Matches the tag FirstLoadingActivity uses for its default login.
	 */
	static final int HANDLER_DEFAULT_LOGIN_RESULT = 505;
	static final int HANDLER_LOGIN_RESULT = 506;
}
