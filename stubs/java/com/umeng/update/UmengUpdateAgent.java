// Stand-in for Umeng update's UmengUpdateAgent. There is no update service here, so no newer
// version is ever found: update() answers the listener, on the main looper, with status 3 when
// there is no network, 2 when only Wi-Fi is allowed (the default) and the network is not Wi-Fi,
// else 1 (up to date), always with a null response.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int STATUS_NO_UPDATE = 1;
	private static final int STATUS_NOT_WIFI = 2;
	private static final int STATUS_NO_NETWORK = 3;

	private static boolean sUpdateOnlyWifi = true;
	private static UmengUpdateListener sListener;

	private UmengUpdateAgent() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sUpdateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		final UmengUpdateListener listener = sListener;
		if (listener == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		final int status;
		if (network == null || !network.isConnected()) {
			status = STATUS_NO_NETWORK;
		} else if (sUpdateOnlyWifi && network.getType() != ConnectivityManager.TYPE_WIFI) {
			status = STATUS_NOT_WIFI;
		} else {
			status = STATUS_NO_UPDATE;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(status, null);
			}
		});
	}

	/** Tells the user that a newer version exists; does nothing without a response. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		if (response == null) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setPositiveButton("确定", null)
				.show();
	}
}
