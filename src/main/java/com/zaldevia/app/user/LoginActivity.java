/*
 * Login screen: it validates the account and password, posts them through HttpMethods.UserLogin,
 * and on success stores the credentials and the returned LoginBean, then opens BaseTabActivity and
 * closes. Its buttons also open registration, ReSetPasswordActivity or ForgetPasswordActivity, and
 * toggle an auto-login flag kept in MySharedPreferences. initData fills the form from the cached
 * LoginBean and the stored credentials, and runs again when registration or reset returns. Static
 * helpers let other screens open this one, or check LoginBean.getInstance() first and offer a
 * login dialog.
 */
package com.zaldevia.app.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.LogUtil;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

/**
 * 
 * 登录页
 * 
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, WebTaskCallback {

	/**
	 * Tag sent with the login request and matched in onWebResult.
	 */
	static final int HANDLER_LOGIN_RESULT = 55;

	static final int HANDLER_DETAIL_RESULT = 56;

	public static final int REQUEST_LOGIN = 111;
	/**
	 * Request codes for the sub-screens; onActivityResult uses them to decide when to reload the
	 * form.
	 */
	public static final int REQUEST_REGIST = 112;
	public static final int REQUEST_RESET = 113;

	EditText editUser, editPassword;
	View login_view;
	String user, password;
	MySharedPreferences mySharedPreferences;
	LoadingProgressDialog mProgress;
	View checkboxAutologin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_activity);

		initViews();
		initData();
	}

	public void initViews() {
		setTitle("用户登录");
		mProgress = new LoadingProgressDialog(this);
		mySharedPreferences = new MySharedPreferences(mContext);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		findViewById(R.id.login_btn_regist).setOnClickListener(this);
		findViewById(R.id.login_btn_forget).setOnClickListener(this);
		findViewById(R.id.login_text_regist).setOnClickListener(this);
		findViewById(R.id.login_text_forgetpassword).setOnClickListener(this);
		// The checkbox is a plain View whose selected state mirrors the stored auto-login flag.
		checkboxAutologin = findViewById(R.id.login_checkbox_auto);
		checkboxAutologin.setOnClickListener(this);
		checkboxAutologin.setSelected(mySharedPreferences.getAutoLogin());

		editUser = (EditText) findViewById(R.id.login_edit_user);

		editPassword = (EditText) findViewById(R.id.login_edit_password);
		editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
	}

	private void initData() {
		// getFromCache also installs a cached bean as the current LoginBean instance, so opening
		// this screen restores that in-memory session as a side effect.
		LoginBean oldLoginBean = LoginBean.getFromCache();
		ImageView photo = (ImageView) findViewById(R.id.login_img_photo);
		// The photo loads only when a cached bean has a non-empty head icon; otherwise the
		// layout's image stays.
		if (oldLoginBean != null && !TextUtils.isEmpty(oldLoginBean.head_icon)) {
			LogUtil.i("photo url---->" + oldLoginBean.head_icon);
			imageLoader.displayImage(oldLoginBean.head_icon, photo);
		}

		// The password is filled only when a user name is stored, so both fields come from the
		// same saved pair.
		if (!TextUtils.isEmpty(mySharedPreferences.getUser())) {
			editUser.setText(mySharedPreferences.getUser());
			editPassword.setText(mySharedPreferences.getPassword());
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void login() {
		user = editUser.getText().toString().trim();
		password = editPassword.getText().toString().trim();

		if (TextUtils.isEmpty(user)) {
			BaseApp.showToast(R.string.user_user_empty);
			return;
		}
		// Because of the trim, a password made only of spaces counts as empty.
		if (TextUtils.isEmpty(password)) {
			BaseApp.showToast(R.string.user_password_empty);
			return;
		}
		postLogin();
	}

	private void postLogin() {
		mProgress.show();
		HttpMethods.UserLogin(mContext, user, password, this, HANDLER_LOGIN_RESULT);
	}

	private void getUserInfo(String userID) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			finish();
			break;
		case R.id.login_btn_regist:
		case R.id.login_text_regist:
			Intent intent = new Intent(mContext, RegistFirstActivity.class);
			startActivityForResult(intent, REQUEST_REGIST);
			break;
		case R.id.login_checkbox_auto:
			// Reads the stored flag, inverts it and writes it back, then reads it again to set the
			// view, so the checkbox shows the saved value rather than a local copy.
			mySharedPreferences.putAutoLogin(!mySharedPreferences.getAutoLogin());
			checkboxAutologin.setSelected(mySharedPreferences.getAutoLogin());
			break;
		case R.id.login_btn_login:
			login();
			break;
		case R.id.login_btn_forget:
			Intent intent1 = new Intent(mContext, ReSetPasswordActivity.class);
			startActivityForResult(intent1, REQUEST_RESET);
			break;
		case R.id.login_text_forgetpassword:
			Intent intent2 = new Intent(mContext, ForgetPasswordActivity.class);
			// Started without a request code, so a result from the forgot-password flow is not
			// delivered to onActivityResult here.
			startActivity(intent2);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For registration the form is reloaded whatever the result, and an OK result is also
		// passed on to this activity's caller.
		if (REQUEST_REGIST == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				initData();

			}
			initData();
		} else if (REQUEST_RESET == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				initData();
			}
		}
	}

	/**
	 * Credentials are saved as typed, and the bean is written to its cache file so getFromCache
	 * can restore it on a later launch.
	 */
	private void onLoginSuccess(LoginBean beanLogin) {
		mySharedPreferences.putUser(user);
		mySharedPreferences.putPassword(password);
		mySharedPreferences.putUserLogin(true);
		beanLogin.save();
		LogUtil.i("onLoginSuccess--->?save_");
		Intent intent = new Intent(this, BaseTabActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LOGIN_RESULT:
			LoginBean beanLogin = (LoginBean) obj;
			// On failure the toast shows the bean's msg; the dismiss after the branch runs in both
			// cases.
			if (beanLogin.isCodeOk()) {
				onLoginSuccess(beanLogin);
			} else {
				BaseApp.showToast(beanLogin.msg);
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
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);

	}

	/**
	 * The context is cast to Activity, so callers must pass an Activity.
	 */
	public static void requestLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		((Activity) context).startActivity(intent);
	}

	public static void requestLogin(final Context context, final int request) {
		Intent intent = new Intent(context, LoginActivity.class);
		// The outcome returns to the caller's onActivityResult under the caller's own request
		// code.
		intent.putExtra("isRequst", true);
		((Activity) context).startActivityForResult(intent, request);
	}

	/**
	 * Returns true at once when a LoginBean instance is held in memory. Otherwise it shows a
	 * confirm dialog and returns false. Choosing to log in starts this activity with the caller's
	 * request code, while cancel only closes the dialog.
	 */
	public static boolean showLoginDialog(final Context context, final int request) {
		if (LoginBean.getInstance() != null) {
			return true;

		} else {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setMessage("您尚未登录，是否现在登录？");
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, request);
				}

			};
			builder.setPositiveButton(R.string.login_now, listener);
			builder.setNegativeButton(R.string.app_cancel, null);
			builder.create().show();
			return false;
		}
	}

}
