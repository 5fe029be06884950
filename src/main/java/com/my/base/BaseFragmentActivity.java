package com.my.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaldevia.app.R;
import com.zaldevia.app.user.LoginActivity;

/**
 * 承载fragment的activity基类，也是toFragment打开的fragment的宿主
 */
public class BaseFragmentActivity extends BaseActivity {
	private static final String EXTRA_FRAGMENT = "fragment";
	private static final String EXTRA_ARGS = "args";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_fragment_activity);
		String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
		if (name != null && savedInstanceState == null) {
			initFragment(Fragment.instantiate(this, name, getIntent().getBundleExtra(EXTRA_ARGS)));
		}
	}

	/**
	 * 显示根fragment
	 */
	public void initFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
	}

	/**
	 * 切换到新的fragment，返回时回到当前fragment
	 */
	public void changeFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * @return 是否退回了上一个fragment
	 */
	public boolean onPopBack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			return true;
		}
		return false;
	}

	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
			return;
		}
		if (!onPopBack()) {
			finish();
		}
	}

	/**
	 * Results of requests that the activity itself started (not through a fragment) go to the
	 * fragment on show.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getCurrentFragment();
		if (fragment != null && (requestCode & 0xffff0000) == 0) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private static Intent getFragmentIntent(Context context, Class<?> fragmentClass, Bundle args) {
		Intent intent = new Intent(context, BaseFragmentActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
		intent.putExtra(EXTRA_ARGS, args == null ? new Bundle() : args);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * 在新页面打开fragment，bundle为它的参数
	 */
	public static void toFragment(Context context, Class<?> fragmentClass, Bundle bundle) {
		context.startActivity(getFragmentIntent(context, fragmentClass, bundle));
	}

	public static void toFragment(Context context, Class<?> fragmentClass) {
		toFragment(context, fragmentClass, null);
	}

	/**
	 * 跳转到登录界面
	 */
	public static void toFragment(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void toFragmentRequest(Activity activity, Class<?> fragmentClass, Bundle bundle, int requestCode) {
		activity.startActivityForResult(getFragmentIntent(activity, fragmentClass, bundle), requestCode);
	}
}
