package com.my.base;

import android.app.Application;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zaldevia.app.bean.ChatGroupListData;
import com.zaldevia.app.bean.FriendsListData;
import com.zaldevia.app.citychoose.CityListDate;
import com.zaldevia.app.map.BaiduLocUtil;
import com.zaldevia.app.map.BaiduMapUtil;
import com.zaldevia.app.user.LoginBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

public class BaseApp extends Application {
	private static BaseApp sInstance;
	public static int sScreenWidth;
	public static int sScreenHeight;
	/** 当前选择的城市 */
	public static CityListDate sCityData;
	public static BaiduMapUtil mBaiduMapUtil;
	public static BaiduLocUtil mBaiLocUtil;
	/** 聊天好友，以环信用户名为键 */
	private final Map<String, FriendsListData> mContactList = new HashMap<String, FriendsListData>();
	/** 我的群组，以环信群组ID为键 */
	private Map<String, ChatGroupListData> mListGroup = new HashMap<String, ChatGroupListData>();

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		sScreenWidth = dm.widthPixels;
		sScreenHeight = dm.heightPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mBaiduMapUtil = new BaiduMapUtil(this);
		mBaiduMapUtil.initEngineManager(this);
		mBaiLocUtil = new BaiduLocUtil(this);
	}

	public static BaseApp getInstance() {
		return sInstance;
	}

	public static void showToast(int resId) {
		Toast.makeText(sInstance, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		Toast.makeText(sInstance, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 当前登录用户的环信用户名，未登录时为""
	 */
	public String getUserName() {
		LoginBean bean = LoginBean.getInstance();
		return bean == null ? "" : bean.getHuanUserName();
	}

	/**
	 * 聊天好友，以环信用户名为键；由好友列表接口填充
	 */
	public Map<String, FriendsListData> getContactList() {
		return mContactList;
	}

	public void setListGroup(Map<String, ChatGroupListData> listGroup) {
		mListGroup = listGroup == null ? new HashMap<String, ChatGroupListData>() : listGroup;
	}

	public Map<String, ChatGroupListData> getListGroup() {
		return mListGroup;
	}
}
