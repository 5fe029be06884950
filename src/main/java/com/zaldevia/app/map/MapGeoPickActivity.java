/*
 * Lets the user pick a point on a Baidu map and returns that point's address and coordinates to
 * the calling activity. The map starts centred on the position held in BaseApp.mBaiduMapUtil, and
 * while the activity is resumed, location updates move a my-location marker and recentre the map.
 * Tapping the map stores the point and shows a popup. The popup's OK button starts a reverse
 * geocode through MKSearch, and a successful reply sets the result with the address and
 * microdegree coordinates and then finishes. Every other search callback is left empty.
 */
package com.zaldevia.app.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zaldevia.app.R;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.drarenix.view.LoadingProgressDialog;

/**
 * 描述:选取GP
 */
public class MapGeoPickActivity extends BaseActivity implements View.OnClickListener,
		MKSearchListener {

	public final String tag = "MapGeoPickActivity";

	LoadingProgressDialog mProgressDialog;
	MKSearch mkSearch;
	/**
	 * Set by each tap through changePoint; it stays null until the first tap, which keeps
	 * onGeoPointPickOk from searching.
	 */
	GeoPoint currentPickGeo;

	/** 地图 */
	MapView mMapView = null;
	/** 气泡覆盖物 */
	PopupOverlay mPopOverlay;
	MyMapOverlay mOverlay;
	
	/** 气泡view */
	View mPopView;

	/** 地图控制器 */
	MapController mMapController;
	/** 定位覆盖物 */
	MyLocationOverlay myLocationOverlay;
	/** 百度地图定位工具类 */
	BaiduLocUtil mBaiduLocUtil;
	
	/** 是否是第一次刷新地图,为true则首次.否则为非首次 */
	boolean isMapFirst = true;
	
	LocationData locData = null;
	/**地图工具类*/
	BaiduMapUtil mBaiduMap;
	/** 纬 */
	double latitude;
	/** 经 */
	double longitude;
	
	/** 暂存单个经纬度 */
	GeoPoint mGP;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_geopick_activity);
		mBaiduMap = BaseApp.mBaiduMapUtil;
		
		mBaiduLocUtil = new BaiduLocUtil(mContext);
		
		initViews();
		initData();
	}

	private void initData() {
		mMapController = mMapView.getController();
		// getMyPosGeoPoint returns null until a nonzero position has been stored in the shared
		// BaiduMapUtil.
		mMapController.setCenter(BaseApp.mBaiduMapUtil.getMyPosGeoPoint());
		// isMapFirst is true on a fresh instance, so each creation sets zoom 14 once.
		if(isMapFirst){
			mMapController.setZoom(14);
			isMapFirst = false;
		}
		
		myLocationOverlay = new MyLocationOverlay(mMapView);
		locData = new LocationData();
		
		// locData starts empty; the location listener fills it in and sets it on the overlay again
		// with each fix.
		myLocationOverlay.setData(locData);
				
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 点选覆盖物，点击后显示气泡
		mOverlay = new MyMapOverlay(mContext.getResources().getDrawable(
				R.drawable.map_icon_item_point), mMapView) {
			@Override
			public void changePoint(GeoPoint newPoint,int type) {
				// Only the latest tap is kept, and the popup moves to each new point.
				currentPickGeo = newPoint;
				mPopOverlay.showPopup(mPopView, newPoint, 32);
			}
		};

		// Created after mOverlay, but changePoint reads mPopOverlay only when a tap arrives, and
		// by then initData has assigned it.
		mPopOverlay = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int arg0) {
			}
		});
		
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		mBaiduLocUtil.starLocation(mLocationListener);
		
		// Bound to the shared map manager with this activity as listener, so the reverse geocode
		// reply arrives in onGetAddrResult.
		mkSearch = new MKSearch();
		mkSearch.init(mBaiduMap.getBMapManager(),this);
	
		BaseApp.showToast("长按某个地点获得该地址");
	}
	
	
	private void initViews() {
		setTitleLeftButton(this);
		setTitle("商家地图");
		
		mProgressDialog = new LoadingProgressDialog(mContext);
		
		mMapView = (MapView) findViewById(R.id.map_mapView);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDoubleClickZooming(true);
		
		mPopView = LayoutInflater.from(mContext).inflate(R.layout.map_geopick_pop_view, null);
		mPopView.findViewById(R.id.pop_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGeoPointPickOk();
			}
		});
	}

	protected void onGeoPointPickOk() {
		if(currentPickGeo!=null){
			// The progress dialog stays up until onGetAddrResult dismisses it.
			mProgressDialog.show();
			mkSearch.reverseGeocode(currentPickGeo);
		}
	}
	BDLocationListener mLocationListener	= new BDLocationListener() {
		
		@Override
		public void onReceivePoi(BDLocation poi) {
		}
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				 String strLog = String.format("您当前的位置:\r\n" + location.getAddrStr() +"经度:%f\r\n纬度:%f",
						 location.getLongitude(), location.getLatitude());
				 BaseApp.showToast(strLog);
				 mGP = new GeoPoint(	(int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				 
				 // Each fix updates the marker data and animates the map to the new spot, so the
				 // view follows the user until onPause stops updates.
				 locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
					
					locData.accuracy = location.getRadius();
					myLocationOverlay.setData(locData);
					mMapController.animateTo(new GeoPoint(
							(int) (locData.latitude * 1e6),
							(int) (locData.longitude * 1e6)));
					mMapView.refresh();
			}
		}
	};
	public abstract class MyMapOverlay extends ItemizedOverlay<OverlayItem> {
		public MyMapOverlay(Drawable drawable, MapView mapView) {
			super(drawable, mapView);
		}
		public abstract void changePoint(GeoPoint newPoint,int type);
		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			// The E6 getters give microdegrees; here they are only printed.
			double longtitude = arg0.getLongitudeE6();
			double latitude = arg0.getLatitudeE6();
			
			 System.out.println(((int) longtitude) + "经度"
			 + ((int) latitude) + "维度" );
			 changePoint(arg0, 2);
			return false;
		}
	}
	
	@Override
	protected void onPause() {
		// Updates stop while the activity is paused and restart in onResume; onDestroy then stops
		// the location client itself.
		mBaiduLocUtil.stopLocation(mLocationListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mBaiduLocUtil.starLocation(mLocationListener);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBaiduLocUtil.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
		mProgressDialog.dismiss();
		// Any nonzero error code is treated as not found and leaves the activity open for another
		// pick.
		if(arg1!=0){
			BaseApp.showToast("未搜索到该坐标位置");
		}else{
			BaseApp.showToast("搜索到该坐标位置:"+arg0.strAddr);
			onAddressGet(arg0.strAddr);
		}
	}

	private void onAddressGet(String strAddr) {
		Intent data = new Intent();
		data.putExtra("addr", strAddr);
		// Coordinates go out as integer microdegree strings under "long" and "la"; for example, a
		// tap at 30.5 degrees north gives "30500000".
		data.putExtra("long", currentPickGeo.getLongitudeE6()+"");
		data.putExtra("la", currentPickGeo.getLatitudeE6()+"");
		setResult(RESULT_OK,data);
		finish();
	}
	
	
	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

	}
}
