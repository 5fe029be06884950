// Stand-in for the Baidu location SDK's LocationClient. There is no positioning here: every fix is
// the same point in Xiamen (福建省厦门市思明区, 24.4798, 118.0894, radius 40 m), delivered to the
// registered listeners on the main looper, once on start() and once on each requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final double FIX_LATITUDE = 24.4798;
	private static final double FIX_LONGITUDE = 118.0894;
	private static final float FIX_RADIUS = 40f;
	private static final String FIX_ADDRESS = "福建省厦门市思明区";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	/** A listener registered twice still gets each fix once. */
	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	/** Starts the client and delivers one fix; does nothing if already started. */
	public void start() {
		if (!mStarted) {
			mStarted = true;
			postFix();
		}
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** Stops the client; a fix not yet delivered is dropped. */
	public void stop() {
		mStarted = false;
	}

	/** Asks for another fix: 0 when one is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		postFix();
		return 0;
	}

	private void postFix() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				BDLocation location = new BDLocation(FIX_LATITUDE, FIX_LONGITUDE, FIX_RADIUS, FIX_ADDRESS);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
