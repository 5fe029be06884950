/*
 * Shows a destination passed in through intent extras on a Baidu map, pins a popup with its title
 * there, and plans a route to it from the user's position. onCreate calls initViews and then
 * initData, which reads the extras, centres the map, adds a my-location layer, starts MKSearch
 * with this activity as listener and shows the popup. searchBusOrGetLocation then uses a cached
 * location as the start point and runs a walking search, or starts a locator whose onLocationGet
 * callback re-enters it. The driving, transit and walking result callbacks each swap the single
 * overlay held in mOverlayForSearch.
 */
package com.zaldevia.app.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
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
import com.my.utils.LogUtil;

/**
 * 
 * @Description: 百度地图路线规划类（开车 公交，步行形式）
 */
public class MapPosActivity extends BaseActivity implements
		View.OnClickListener, MKSearchListener,BaiduLocUtil.OnLocationGetListener,PopupClickListener{
	/**
	 * The three mode buttons. SearchButtonProcess re-enables all of them and disables the pressed
	 * one, so the disabled button marks the mode shown.
	 */
	LinearLayout mBtnCar = null; 
	LinearLayout mBtnBus = null; 
	LinearLayout mBtnWalk = null; 
	MapView mMapView = null;  
	MapController mMapController;
	/**
	 * Created in initData with this activity as listener, so search results come back to the
	 * onGet...Result methods.
	 */
	MKSearch mkSearch;
	//覆盖管理层
	Overlay mOverlayForSearch;
	// 范围覆盖层  
    MyLocationOverlay myLocationOverlay;  
    //起始坐标 和终点坐标
    GeoPoint mGP = null;  											
	/**
	 * Destination, built from the "lat"/"lon" extras. mGP, the start point, stays null until a
	 * location is known.
	 */
	GeoPoint mEGp = null;
	//是否第一次定位
	boolean isMapFirst = true;
	
	//当前坐标  
    LocationData locData = null;  
	
    /**
     * Shared instance from BaseApp. It supplies the BMapManager that MKSearch needs and stores the
     * current position in the location listener.
     */
    BaiduMapUtil mBaiduMap;
    
    /**
     * Taken from BaseApp in onCreate, but replaced by a new locator when no cached location
     * exists.
     */
    BaiduLocUtil mBaiduLocUtil;
    
    /**
     * Destination coordinates. Both default to 0 when the extras are missing.
     */
    double latitude,longitude;
    String title;
    
    View mPopView;
	private PopupOverlay mPopupOverlay;
	
	RadioGroup mRadioGroup;
	
	public final String tag="ShopMapnaviActivity";
	
    /**
     * The extra keys "title", "lat" and "lon" must match what initData reads. For example,
     * toMapActivity(ctx, "Shop", 24.48, 118.08) centres the map on that point.
     */
    public static void toMapActivity(Context ctx,String title,double latitude,
    		double longitude){
    	Intent intent=new Intent(ctx,MapPosActivity.class);
    	intent.putExtra("title", title);
    	intent.putExtra("lat", latitude);
    	intent.putExtra("lon", longitude);
    	ctx.startActivity(intent); 
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews must run before initData, because initData uses mMapView. The BaseApp
		// utilities must be fetched first, because mkSearch.init reads mBaiduMap.
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.map_route_plan_activity); 
		// 获得地图
		mBaiduMap=BaseApp.mBaiduMapUtil;
		mBaiduLocUtil=BaseApp.mBaiLocUtil;
		initViews();
		initData();
	}
	
	private void initData(){  
		title=getIntent().getStringExtra("title");
		latitude=getIntent().getDoubleExtra("lat", 0);  
		longitude=getIntent().getDoubleExtra("lon", 0); 
		LogUtil.i("baiduditu---?"+latitude+"--"+longitude);
		// Converts degrees to a GeoPoint through BaiduMapUtil. The same helper builds the start
		// point, so both ends use one conversion.
		mEGp=BaiduMapUtil.parseXYtoGeoPoint(latitude, longitude);
		mMapController = mMapView.getController();   
	    mMapController.animateTo(mEGp); //设置地图中心点 
	    mMapController.setZoom(14); //设置地图zoom级别
	    
	    // 当前坐标
	    locData = new LocationData(); 	 
	    // 构造定位数据  
		myLocationOverlay = new MyLocationOverlay(mMapView);  
	    // 设置定位数据  
		myLocationOverlay.setData(locData);
		// 添加定位图层  
		mMapView.getOverlays().add(myLocationOverlay);
		// 修改定位数据后刷新图层生效  
		myLocationOverlay.enableCompass();
		// Overlay changes appear only after a refresh.
		mMapView.refresh();
	
		// Must be initialised before searchBusOrGetLocation, which can call SearchButtonProcess
		// right away.
		mkSearch = new MKSearch();
	    mkSearch.init(mBaiduMap.getBMapManager(), this);
		
	    //对view初始化
	    setPopView();
	    // 取起点（当前位置）后规划路线
	    searchBusOrGetLocation();
	}
	
	/**
	 * 覆盖物的View
	 */
	private void setPopView(){
		mPopView=LayoutInflater.from(mContext).inflate(R.layout.map_pop_view, null); 
		TextView title=(TextView) mPopView.findViewById(R.id.shop_tittle);
		TextView tel=(TextView) mPopView.findViewById(R.id.shop_tel);
		// Appending "" turns a null title into the text "null" rather than passing null to
		// setText.
		title.setText(this.title+"");
		tel.setText("");
		mPopView.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
			} 
		});    
		// The popup is anchored at the destination with a zero vertical offset, so it stays there
		// while routes are drawn.
		mPopupOverlay= new PopupOverlay(mMapView,this); 
		mPopupOverlay.showPopup(mPopView,mEGp,0);
		mMapView.refresh(); 
	}
	
	/**
	 * Uses the static cached fix when one exists. Otherwise it starts locating and waits for
	 * onLocationGet to call back here.
	 */
	private void searchBusOrGetLocation(){
		if(BaiduLocUtil.mLocation!=null){
			BDLocation location = BaiduLocUtil.mLocation;
			mGP=	BaiduMapUtil.parseXYtoGeoPoint(location.getLatitude(), location.getLongitude());
			LogUtil.i("baiduditu--mylocation-?"+location.getLatitude()+"--"+location.getLongitude());
			// The map is centred on the destination, not on the user's position. The location
			// layer still moves to the user's fix.
			mMapController.animateTo(mEGp); //设置地图中心点 
			locData.latitude=location.getLatitude();
	        locData.longitude=location.getLongitude();
			myLocationOverlay.setData(locData);
		 	mMapView.refresh();
		 	// Walking is the default mode. Passing mBtnWalk also disables that button.
		 	SearchButtonProcess(mBtnWalk);
		}else{
			// If BaiduLocUtil.mLocation is still null when the callback fires, another locator is
			// started.
			mBaiduLocUtil=new BaiduLocUtil(mContext);
			mBaiduLocUtil.setOnLocationGetListener(this);
			mBaiduLocUtil.starLocation();
		}
	}
	
	private void initViews(){
		setTitleLeftButton(this);
		setTitle("地理位置");
		mBtnCar = (LinearLayout) findViewById(R.id.map_btn_car);
		mBtnBus = (LinearLayout) findViewById(R.id.map_btn_bus);
		mBtnWalk = (LinearLayout) findViewById(R.id.map_btn_walk);
		mBtnCar.setOnClickListener(this);  
		mBtnBus.setOnClickListener(this);
		mBtnWalk.setOnClickListener(this);
		mMapView = (MapView)findViewById(R.id.map_mapView);   
		mMapView.setBuiltInZoomControls(true);  
		mMapView.setDoubleClickZooming(true); 
	}
	
	/**
	 * 
	 * <p>Title:SearchButtonProcess</p>
	 * <p>Description:线路规划</p>
	 * @param v
	 */
	void SearchButtonProcess(View v) { 
		// 此处应该 判断起始点和终点  不能相等
        MKPlanNode stNode = new MKPlanNode(); 
        // mGP may still be null if a button is pressed before any location is known.
        stNode.pt=mGP;
        MKPlanNode enNode = new MKPlanNode();  
        enNode.pt=mEGp;
		mBtnCar.setEnabled(true);
		mBtnBus.setEnabled(true);
		mBtnWalk.setEnabled(true); 
        // The pressed button stays disabled until another mode is chosen.
        v.setEnabled(false); 
		String city;
		// Falls back to a fixed city name when no city data has been loaded.
		if(BaseApp.sCityData==null){ 
			city = "厦门"; 
		}else{
			city=BaseApp.sCityData.cityname;
		}
        // The button identity picks driving, transit or walking search. The result arrives
        // asynchronously in the matching onGet...Result callback.
        if (mBtnCar.equals(v)) {
        	mkSearch.setTransitPolicy(1);
            mkSearch.drivingSearch(city,stNode, city ,enNode);
        } else if (mBtnBus.equals(v)) { 
        	mkSearch.setTransitPolicy(4);    
            mkSearch.transitSearch(city, stNode, enNode); 
        }else if (mBtnWalk.equals(v)) {
        	mkSearch.setTransitPolicy(1); 
            mkSearch.walkingSearch(city,stNode, city ,enNode);
		}
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) { 
		// 错误号可参考MKEvent中的定义  
		if (error != 0 || res == null) {
			// A non-zero error code or a null result only shows a toast, and the previous route
			// stays on the map.
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mMapView != null) { 
			// 驾乘路线搜索结果数据，如起终点，路段，路线规划方案等
			RouteOverlay routeOverlay = new RouteOverlay(this, mMapView);
			// Only the first route of the first plan is drawn.
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			// 清除其他图层  
			if (mMapView.getOverlays() != null) {
				if (mOverlayForSearch != null) {
					// Removing the previous overlay keeps exactly one route layer, whichever mode
					// produced it.
					mMapView.getOverlays().remove(mOverlayForSearch);
				}
				mOverlayForSearch = routeOverlay;
				mMapView.getOverlays().add(mOverlayForSearch);
				// 执行刷新使生效  
				mMapView.refresh(); 
				// Centres the map on the route's start rather than on the destination.
				mMapView.getController().animateTo(res.getStart().pt);
			}
		}
	}
 
	
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		// 错误号可参考MKEvent中的定义  
		if (error != 0 || res == null) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mMapView != null) {
			// 公交换乘线路搜索结果数据，包含驾乘方案、公交线路、步行线路以及建议方案
			TransitOverlay routeOverlay = new TransitOverlay(this, mMapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0));
			// 清除其他图层  
			if (mMapView.getOverlays() != null) {
				if (mOverlayForSearch != null) {
					mMapView.getOverlays().remove(mOverlayForSearch);
				}
				// 显示和缩放地图  
				mOverlayForSearch = routeOverlay;
				mMapView.getOverlays().add(mOverlayForSearch);
				mMapView.refresh();
				mMapView.getController().animateTo(res.getStart().pt);  
			}
		}
	}
	
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		// 错误号可参考MKEvent中的定义  
		if (error != 0 || res == null) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mMapView != null) {
			// 步行路线结果的数据，如起终点，路段，路线规划方案等
			RouteOverlay routeOverlay = new RouteOverlay(this, mMapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			// 清除其他图层 
			if (mMapView.getOverlays() != null) {
				if (mOverlayForSearch != null) {
					mMapView.getOverlays().remove(mOverlayForSearch);
				}
				mOverlayForSearch = routeOverlay;
				mMapView.getOverlays().add(mOverlayForSearch);
				mMapView.refresh();
				mMapView.getController().animateTo(res.getStart().pt);
			}
		}
	}

	
	@Override
	protected void onPause() { 
		super.onPause();   
	}  

	@Override
	protected void onResume() { 
		super.onResume();  
	}

	@Override
	public void onClick(View v) {
		// The back button finishes the activity, and each mode button starts a search. The bus
		// case falls through to default, which only breaks.
		switch (v.getId()) {
		case R.id.base_btn_back:
			finish();
			break;  
		case R.id.map_btn_walk:
			SearchButtonProcess(v); 
			break;  
		case R.id.map_btn_car:
			SearchButtonProcess(v);  
			break; 
		case R.id.map_btn_bus:  
			SearchButtonProcess(v); 
		default:  
			break;
		}
		
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) { 
		// Shows the toast regardless of the error value.
		Toast.makeText(this, "onGetPoiDetailSearchResult抱歉，未找到结果",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}

	@Override
	public void onLocationGet() {
		// Re-enters the start-point logic now that the locator has reported.
		searchBusOrGetLocation();
	}

	@Override
	public void onClickedPopup(int index) {
		
	}  
	
	BDLocationListener mLocationListener=new BDLocationListener() {
		@Override
		public void onReceivePoi(BDLocation location) {
		}
			
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {   
			 	String loc = String.format("您当前的位置:\r\n经度:%f\r\n" + "纬度:%f",
			  	location.getLongitude(), location.getLatitude());
			 	// GeoPoint takes microdegrees, so 24.48 degrees becomes 24480000. The cast
			 	// truncates toward zero.
			 	mGP=new GeoPoint((int)(location.getLatitude()*1e6), (int)(location.getLongitude() *1e6));
			 	// Stores the fix in the shared BaiduMapUtil so other screens can read it.
			 	mBaiduMap.setMyPosGeoPoint(location.getLatitude(), location.getLongitude());//放到BaiduMapUtil中，获取单例
			 	locData.latitude=location.getLatitude();
		        locData.longitude=location.getLongitude();
				myLocationOverlay.setData(locData);
			 	mMapView.refresh();
			 	mMapController.animateTo(new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude * 1e6)));
			} 
		}
	};
	
}
