/*
 * Holds the Baidu map engine and the user's last known position. initEngineManager creates the
 * BMapManager only once but calls init on every call. It passes the key and a listener that logs
 * network errors and records in the static m_bKeyRight whether the key was accepted. The position
 * is stored as a GeoPoint in microdegrees.
 */
package com.zaldevia.app.map;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.my.utils.LogUtil;

public class BaiduMapUtil {
	private final static String 	tag		= "百度地图工具类";
	public static final String STR_KEY = "YOUR_BAIDU_MAP_KEY"; 
	private BMapManager mBMapManager ;
	private GeoPoint myPosGeoPoint;

	public BaiduMapUtil(Context context){
	}
	/**
	 * Shared by all instances; it starts true and changes only when the SDK reports the permission
	 * state.
	 */
	static boolean m_bKeyRight = true;
	  	
	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener {
		
		
		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {// 网络连接错误
				LogUtil.i(tag,"您的网络出错啦！");
			}
			else if (iError == 3) {// 网络数据错误
				LogUtil.i(tag,"输入正确的检索条件！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				LogUtil.i(tag,"请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "+iError);
				m_bKeyRight = false;
			}
			else{
				m_bKeyRight = true;
				LogUtil.i(tag,"key认证成功");
			}
		}
	}

	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(STR_KEY,new MyGeneralListener())) {
			LogUtil.i(tag,"mBMapManager 初始化失败");
		}
	}

	/**
	 * Degrees are scaled by 1E6 and truncated to int, so 30.5 and 120.25 become 30500000 and
	 * 120250000; if either value is exactly 0, the result is null.
	 */
	public static GeoPoint parseXYtoGeoPoint(double la,double lo) {
		GeoPoint geoPoint = null;
		if(la!=0&&lo!=0){
				geoPoint = new GeoPoint(	(int) (la * 1E6),
						(int) (lo * 1E6));
		}
		return geoPoint;
	}

	public GeoPoint getMyPosGeoPoint() {
		return myPosGeoPoint;
	}
	public void setMyPosGeoPoint(double la,double lo) {
		this.myPosGeoPoint = parseXYtoGeoPoint(la, lo);
	}
	public BMapManager getBMapManager() {
		return mBMapManager;
	}
	public void initMKSearch(MKSearch mkSearch,MKSearchListener listener) {
		mkSearch = new MKSearch();
		mkSearch.init(mBMapManager, listener);
	}
}
