// Stand-in for the Baidu map SDK's BMapManager. No key server here: init accepts any non-empty key
// and reports the key check (0 = accepted, 1 = no key) to the listener on the main looper.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, final MKGeneralListener listener) {
		final boolean hasKey = key != null && key.length() > 0;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onGetPermissionState(hasKey ? 0 : 1);
				}
			});
		}
		return hasKey;
	}
}
