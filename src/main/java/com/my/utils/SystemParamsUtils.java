/*
 * Reports this app's version code and name from its own package info, returning 0 or an empty
 * string if the lookup throws, and reports the device model from Build.MODEL.
 */
package com.my.utils;

import android.content.Context;
import android.os.Build;

/**
 * 系统参数：版本号、机型
 */
public class SystemParamsUtils {

	public static int getAPPVersonCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getAppVersonName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}
}
