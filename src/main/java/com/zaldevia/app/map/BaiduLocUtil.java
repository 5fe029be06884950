/*
 * Wraps a Baidu LocationClient. starLocation starts the client if needed and asks for a fix. Each
 * non-null result goes into the static mLocation and mAddress, which every instance shares, and
 * then to the optional OnLocationGetListener. Extra listeners added through starLocation(listener)
 * stay registered until stopLocation removes them.
 */
package com.zaldevia.app.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：最近一次定位结果保存在mLocation和mAddress中
 */
public class BaiduLocUtil implements BDLocationListener {
	public static BDLocation mLocation;
	public static String mAddress;
	private LocationClient mLocationClient;
	private OnLocationGetListener mListener;

	public interface OnLocationGetListener {
		void onLocationGet();
	}

	public BaiduLocUtil(Context context) {
		// Built on the application context, so the client holds no reference to the passed
		// activity.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(this);
	}

	public void setOnLocationGetListener(OnLocationGetListener listener) {
		mListener = listener;
	}

	public void starLocation() {
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
	}

	/**
	 * 定位结果同时交给listener
	 */
	public void starLocation(BDLocationListener listener) {
		mLocationClient.registerLocationListener(listener);
		starLocation();
	}

	public void stopLocation(BDLocationListener listener) {
		mLocationClient.unRegisterLocationListener(listener);
	}

	public void stop() {
		mLocationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result is dropped, which keeps the previous location and address.
		if (location == null) return;
		mLocation = location;
		mAddress = location.getAddrStr();
		if (mListener != null) {
			mListener.onLocationGet();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
