/*
 * Writes info and error lines to the Android log only while Constans.DEBUG is true; the forms
 * without a tag use TAG.
 */
package com.my.utils;

import android.util.Log;

import com.my.base.Constans;

/**
 * 日志工具，只在测试模式下输出
 */
public class LogUtil {
	private static final String TAG = "zaldevia";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (Constans.DEBUG) {
			Log.i(tag, msg + "");
		}
	}

	public static void e(String msg) {
		if (Constans.DEBUG) {
			Log.e(TAG, msg + "");
		}
	}
}
