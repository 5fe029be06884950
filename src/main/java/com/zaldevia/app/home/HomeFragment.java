/*
 * Builds the home screen of a tab-hosted activity. It first settles on a working city, then fills
 * a child container with a HomeListFragmentNew for the selected business-area entry. To pick the
 * city it matches the located address against the city database, falls back to the cached city and
 * then to fixed defaults. Every city change goes through onCityChoose, which resets the entry,
 * requests the business-area list and rebuilds the child fragment. Network replies arrive in
 * onWebResult keyed by the WEB_ request codes, and the business-area reply feeds the slide menu,
 * whose choices write back into the static currentComData. initViews must run before initData,
 * because city handling reaches the title views and the parent tab activity.
 */
package com.zaldevia.app.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeBusListBean;
import com.zaldevia.app.bean.HomeBusListData;
import com.zaldevia.app.bean.HomeDataBean;
import com.zaldevia.app.bean.ShopFilterCateListBean;
import com.zaldevia.app.bean.UpdateBean;
import com.zaldevia.app.citychoose.CityChoosePCDActivity;
import com.zaldevia.app.citychoose.CityListDate;
import com.zaldevia.app.citychoose.db.CityDBOperator;
import com.zaldevia.app.map.BaiduLocUtil;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.utils.IntentUtils;
import com.my.utils.LogUtil;
import com.my.utils.MySharedPreferences;
import com.my.utils.SystemParamsUtils;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.umeng.update.UmengUpdateAgent;

/*===============================================

 *Todo  首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, WebTaskCallback, BaiduLocUtil.OnLocationGetListener {

	static final int RESULT_UPDATA_VERSION = 11;

	public static final int TYPE_HOME = 1;
	public static final int TYPE_MUYING = 2;

	/**
	 * Request codes passed to HttpMethods and handed back as what in onWebResult and
	 * onWebTaskNetError to tell the replies apart.
	 */
	static final int WEB_HOME_LIST = 12;
	static final int WEB_TRADE_LIST = 13;
	static final int WEB_SET_CITY = 14;
	static final int WEB_UPDATE_INFO = 15;



	HomeBaseActivity mContext;

	/**
	 * Home list reply; it stays null until a WEB_HOME_LIST reply arrives, and while it is null
	 * setEmptyView shows the refresh view.
	 */
	HomeDataBean mListBean;
	
    /**
     * Business-area list from the WEB_TRADE_LIST reply, with a home entry prepended at index 0; it
     * backs the slide menu.
     */
    HomeBusListBean mListBeanBus;

	LoadingProgressDialog mProgress;

	MySharedPreferences mySharedPreferences;
	
	BaseTabActivity mBaseTabActivity;
	
	HomeListFragmentNew currentFragment;
	
	FragmentManager mFragmentManager;
	
	PullToRefreshScrollView mScrollView;
	
	BaiduLocUtil mBaiduLocUtil;
	
	   CityListDate locationCityData;
	   
	   /**
	    * Currently selected business-area entry, static so every instance shares it; an entry with
	    * an empty code stands for the home entry and makes setTitleCom show the default title.
	    */
	   public static HomeBusListData currentComData;
	   
	   
	public static HomeFragment newInstance(BaseActivity context) {
		HomeFragment f = (HomeFragment) Fragment.instantiate(context,
				HomeFragment.class.getName());
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails with ClassCastException unless the host is a HomeBaseActivity; every later step
		// uses mContext.
		mContext = (HomeBaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated here rather than in onCreateView so that initViews and initData
		// can reach views before the fragment's view is requested; onCreateView just returns it.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.home_activity, null, false);
		
		// Order matters: initViews sets mBaseTabActivity and the title views that the city
		// handling started by initData uses.
		initViews();
		initData();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}

	
	
	public void initViews(){
		mProgress = new LoadingProgressDialog(mContext);
		setTitleLeftButton(R.drawable.btn_icon_list, this);
		setTitleRightCityChoose("厦门", this);
		
		mView.findViewById(R.id.refresh_view).setOnClickListener(this);
		
		// The hosting activity must sit inside a BaseTabActivity, which owns the slide menu.
		mBaseTabActivity=((BaseTabActivity)mContext.getParent());
		mBaseTabActivity.initSlideMenu();
		mScrollView = (PullToRefreshScrollView) mView.findViewById(R.id.home_scrollview);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
            	// A pull rebuilds the child list fragment and ends the refresh at once, without
            	// waiting for any network reply.
            	setHomeFragment();
                mScrollView.onRefreshComplete();
            }
        });
	
	}
	
	
	private void initData() {
		 currentComData=new HomeBusListData("首页", "");
		 mFragmentManager = getChildFragmentManager();
		 // Needs mFragmentManager set just above, because choosing a city calls setHomeFragment.
		 initLocationAndCity();
		 
		 mySharedPreferences=new MySharedPreferences(mContext);
		 
		 //版本检查
		 checkUpdate();
	}
	
	private void checkUpdate(){
		UmengUpdateAgent.update(mContext);
	}

	/*===============================================
	
	 *Todo 初始化左侧菜单
	 */
	private void initSlideMenu() {
		// The menu gets the current list and selection; a choice replaces the static selection and
		// rebuilds the list fragment.
		mBaseTabActivity.setMenuData(mListBeanBus, currentComData,
				new OnComChangeListener() {

					@Override
					public void OnComChoose(HomeBusListData data) {
						currentComData = data;
						setHomeFragment();
					}
				});

	}
	
	/**
	 * Requests the business-area list only when ShopFilterCateListBean.getFromCache() returns
	 * null; otherwise no request is made.
	 */
	private void getBusList(){
		 //首先去缓存查找
	     if (ShopFilterCateListBean.getFromCache()==null) {
	       HttpMethods.HomeBusList(mContext, this, WEB_TRADE_LIST);
		}
	}
	
	
	/**
	 * Each call builds a fresh HomeListFragmentNew for the selected entry's code and replaces
	 * whatever sits in the container; with no selection it removes the last one.
	 * commitAllowingStateLoss keeps the commit from throwing if it runs after the host saved its
	 * state, such as from a late network reply.
	 */
	private void setHomeFragment(){
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        final int content = R.id.home_fragment_com;
        String tag = HomeListFragmentNew.class.getName();
        if (currentComData!=null) {
     	  currentFragment = HomeListFragmentNew.newInstance(mContext, currentComData.code);
            ft.replace(content, currentFragment, tag);
            ft.commitAllowingStateLoss();
		}else if (currentFragment!=null) {
			ft.remove(currentFragment);
			ft.commitAllowingStateLoss();
		}
		setTitleCom();
	}
	
	/**
	 * Uses the entry name only when its code is non-empty; the home entry, whose code is empty,
	 * gets the fixed default title.
	 */
	private void setTitleCom(){
		if (currentComData!=null&&!TextUtils.isEmpty(currentComData.code)) {
			setTitle(currentComData.name+"");
		}else {
			setTitle("企通宝");
		}
	}
	
	/*===============================================
	
	 *Todo 初始化定位 城市数据
	 */
	private void initLocationAndCity(){
		  // Cleared first so a repeat run after a location fix does not reuse the previous match.
		  locationCityData=null;
		  CityDBOperator operator=CityDBOperator.getInstance(mContext);
		  CityListDate historydata=CityListDate.getFromCache();
		  //数据库中有城市数据时,根据定位地址匹配城市,还没有定位地址就启动百度定位
		  if (operator.getAllCityListData().size()>0) {
			if (BaiduLocUtil.mAddress!=null) {
				String address=BaiduLocUtil.mAddress;
				LogUtil.i("address--->"+address);
				try {
					// The key is the text between the province and city marks: with the province
					// mark at index 1 and the city mark at index 3, substring(1+1, 3) keeps the
					// one character between them. With no province mark indexOf gives -1, so the
					// key starts at 0; a missing city mark, or no matching row for get(0), throws,
					// is caught, and leaves locationCityData null.
					String key=address.substring(address.indexOf("省")+1, address.indexOf("市"));
					locationCityData = operator.getCityListDataByKeywor(key).get(0);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// The database is closed only on this branch.
					operator.closeDb();
				}
				
			}else {
				// With no address yet, location is started and onLocationGet later runs this
				// method again.
				mBaiduLocUtil=new BaiduLocUtil(mContext);
				mBaiduLocUtil.setOnLocationGetListener(this);
				mBaiduLocUtil.starLocation();
			}
		}
		  //如果不是同一个位置那么就提示切换
		  if (locationCityData!=null&&null!=historydata){
			// The prompt appears only when both a located and a cached city exist and their names
			// differ; confirming switches to the located city.
			if (!locationCityData.cityname.equals(historydata.cityname)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				builder.setMessage("是否切换至您的当前定位城市？");
			    DialogInterface.OnClickListener l=new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onCityChoose(locationCityData);
					}
				} ;
				builder.setPositiveButton(R.string.ok, l);
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			}
		}
		  // Fallback order for locationCityData: located match, then cached city, then the fixed
		  // initial city.
		  if (locationCityData==null) {
			  locationCityData=historydata;
		  }
		  
		  //如果也没有缓存那么采用初始化默认信息
		  if (locationCityData==null) {
				  locationCityData=new CityListDate();
				  locationCityData.cityname=CityListDate.INIT_CITY_NAME;
				  locationCityData.id=CityListDate.INIT_AREAID;
				  locationCityData.areaid=CityListDate.INIT_AREAID;
		  }
		       //初始使用城市
		        if (historydata!=null) {
		    		// A cached city wins over the located one, so the located city takes over only
		    		// if the user confirms the dialog above.
		    		onCityChoose(historydata);

				}else {
					onCityChoose(locationCityData);
					}
		    
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.base_btn_back:
			((BaseTabActivity)mContext.getParent()).toggle();
			break;
		
		// Request code 101 is matched in onActivityResult.
		case R.id.base_title_right_citychoose:
			Intent intent=new Intent(mContext,CityChoosePCDActivity.class);
			startActivityForResult(intent, 101);
			
			break;
			
		// Shown when no home data is loaded; tapping rebuilds the list fragment.
		case R.id.refresh_view:
			setHomeFragment();
			break;
		default:
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK
				&& requestCode ==101){
			// The chosen city comes back as a serializable extra named city; onCityChoose ignores
			// a null value.
			CityListDate city=(CityListDate) data.getSerializableExtra("city");
			onCityChoose(city);
		}
		
	}
	
	/**
	 * Single path for every city change: sets the app-wide city before the title reads it, saves
	 * it, resets the selection to the home entry so no entry from the old city remains, then
	 * requests the business-area list and rebuilds the list and the tab activity's city view.
	 */
	private void onCityChoose(CityListDate city){
		if (city!=null) {
			LogUtil.i("城市选择---"+city.cityname+"区域ID"+city.areaid);
			BaseApp.sCityData=city;
			city.save();
			setTitleCityView();
			// 切换城市后需要重置商圈数据
			currentComData=new HomeBusListData("首页", "");
			getBusList();
			setHomeFragment();
			mBaseTabActivity.setCityView();
		}
	}

	private void setTitleCityView(){
		TextView city=(TextView) mView.findViewById(R.id.base_title_city_text);
		city.setText(BaseApp.sCityData.cityname+"");
	}

	public void onWebResult(Object obj, int what) {
		switch (what) {
		

		// Stores the reply, rebuilds the list and shows or hides the refresh view depending on
		// whether data arrived.
		case WEB_HOME_LIST:
			HomeDataBean bean = (HomeDataBean) obj;
			mListBean = bean;
		    setHomeFragment();
			setEmptyView();
			mProgress.dismiss();
			break;
			
		case WEB_TRADE_LIST:
			HomeBusListBean beanBus = (HomeBusListBean) obj;
			mListBeanBus = beanBus;
		    HomeBusListData data=new HomeBusListData("首页", "");
		    // The home entry is inserted at index 0 so the menu offers it first.
		    mListBeanBus.list.add(0, data);
		    // The previous selection is passed to setCurrentData and replaced by what it returns.
		    currentComData=mListBeanBus.setCurrentData(currentComData);
		    LogUtil.i("code----"+beanBus.basecode+"列表大小"+beanBus.list.size());
			// The menu is built only when the reply's code check passes.
			if (mListBeanBus.isCodeOk()) {
				initSlideMenu();
			 }
		 break;
			
	   case WEB_UPDATE_INFO:	
			mProgress.dismiss();
			final UpdateBean updateBean=(UpdateBean) obj;
			 //是否需要更新
		    onUpdaeInfoGet(updateBean);
		 break;		 

		default:
			break;
		}
	}
	
	
	/**
	 * Prompts only when the reply's code check passes and the installed version code is lower than
	 * the server's: installed 5 against server 6 prompts, 6 against 6 does not. Confirming opens
	 * downurl through IntentUtils.ViewUrl.
	 */
	private void onUpdaeInfoGet(final UpdateBean updateBean){
		boolean isNeedUpdate=false;
		//是否需要更新
	    if (updateBean.isCodeOk()) {
			if (SystemParamsUtils.getAPPVersonCode(mContext)<updateBean.versionCode) {
				isNeedUpdate=true;
		      }else {
			    isNeedUpdate=false;
		      }
	    }
		//如果需要更新
		if (isNeedUpdate) {
			new CustomDialog.Builder(mContext).setMessage("软件有新的版本，是否更新？")
			.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
                //在浏览器打开新的地址
				  IntentUtils.ViewUrl(mContext, updateBean.downurl);
				}
			}).setNegativeButton(R.string.app_cancel, null).create().show();
		}
	}

	public void onWebTaskCancel() {
		mProgress.dismiss();

	}

	/**
	 * Only a home list failure is reported; other request codes are ignored here.
	 */
	public void onWebTaskNetError(int what) {
		switch (what) {
		

		case WEB_HOME_LIST:
			BaseApp.showToast(R.string.app_net_exc);
			mProgress.dismiss();
			setEmptyView();
			break;

		default:
			break;
		}
	}

	private void setEmptyView(){
		if (mListBean==null) {
			mView.findViewById(R.id.refresh_view).setVisibility(View.VISIBLE);
		}else {
			mView.findViewById(R.id.refresh_view).setVisibility(View.GONE);
		}
	}

	/**
	 * Callback the slide menu uses to report a chosen business-area entry.
	 */
	public interface OnComChangeListener{
		public void OnComChoose(HomeBusListData data);
	}

	@Override
	public void onLocationGet() {
		// Runs the city resolution again now that a location result has arrived, then stops the
		// locator.
		initLocationAndCity();
		mBaiduLocUtil.stop();
	}
	

}
