/*
 * Keeps first-run, login, account and update settings in one private SharedPreferences file, with
 * a getter and setter pair per key plus untyped string access. Each write calls commit, so the
 * value is on disk when the setter returns.
 */
package com.my.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置：首次运行、登录账号、自动登录等
 */
public class MySharedPreferences {
	private static final String NAME = "zaldevia_settings";
	private static final String KEY_FIRST = "first";
	private static final String KEY_USER_LOGIN = "userLogin";
	private static final String KEY_LOGIN_OUT = "loginOut";
	private static final String KEY_USER = "user";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_AUTO_LOGIN = "autoLogin";
	private static final String KEY_AUTO_UPDATE = "autoUpdate";
	private SharedPreferences mSp;

	public MySharedPreferences(Context context) {
		mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 是否第一次运行
	 */
	public boolean isFirst(Context context) {
		// Reads true until setFirstDone has stored false, so a fresh install counts as a first
		// run.
		return mSp.getBoolean(KEY_FIRST, true);
	}

	public void setFirstDone(Context context) {
		mSp.edit().putBoolean(KEY_FIRST, false).commit();
	}

	public boolean getUserLogin() {
		return mSp.getBoolean(KEY_USER_LOGIN, false);
	}

	public void putUserLogin(boolean login) {
		mSp.edit().putBoolean(KEY_USER_LOGIN, login).commit();
	}

	public boolean getLoginOut() {
		return mSp.getBoolean(KEY_LOGIN_OUT, false);
	}

	public void putLoginOut(boolean loginOut) {
		mSp.edit().putBoolean(KEY_LOGIN_OUT, loginOut).commit();
	}

	public String getUser() {
		return mSp.getString(KEY_USER, "");
	}

	public void putUser(String user) {
		mSp.edit().putString(KEY_USER, user).commit();
	}

	public String getPassword() {
		return mSp.getString(KEY_PASSWORD, "");
	}

	public void putPassword(String password) {
		mSp.edit().putString(KEY_PASSWORD, password).commit();
	}

	/**
	 * Auto-login and auto-update both read true when never set, while the two login flags read
	 * false.
	 */
	public boolean getAutoLogin() {
		return mSp.getBoolean(KEY_AUTO_LOGIN, true);
	}

	public void putAutoLogin(boolean autoLogin) {
		mSp.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).commit();
	}

	public boolean getAutoUpdate() {
		return mSp.getBoolean(KEY_AUTO_UPDATE, true);
	}

	/**
	 * Uses the same file as the named keys, so a key equal to one of the constants reads or
	 * replaces that setting; a missing key reads as an empty string.
	 */
	public String getString(String key) {
		return mSp.getString(key, "");
	}

	public void putString(String key, String value) {
		mSp.edit().putString(key, value).commit();
	}
}
