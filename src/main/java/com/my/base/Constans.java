/*
 * Holds the app-wide constants: a debug switch, default login values, service and resource URL
 * prefixes, on-device directory paths and list paging numbers. The external-storage paths are
 * built from Environment once, when the class is first initialized. The image, photo and webview
 * folders all sit under DIR.
 */
package com.my.base;

import android.annotation.SuppressLint;
import android.os.Environment;

/**
 * Silences lint's SdCardPath warning, which the hard-coded DATA_DIR path would otherwise raise.
 */
@SuppressLint("SdCardPath")
public class Constans {
	/**
	 * 是否是测试模式
	 */
	public static final boolean DEBUG = true;
	public static final String DEFAULTNAME = "13000000000";
	public static final String DEFAULTPW = "<default-password>";
	
	/**
	 * 服务器访问地址
	 */
	public static final String SERVICE_URL = "http://service.example:8092/cms/";

	/**
	 * 服务器图片地址前缀
	 */
	public static final String IMG_PREFIX = "http://resource.example/";
	public static final String MOBILE_TYPE = "android";
	public static final String QRCODE_PREFIX = "http://d.example"; //二维码gif动画地址
	public static final String QRCODE_VEDIO_PREFIX = "http://d.example"; //二维码视频地址
	public static final String WEB_PREFIX = "http://service.example:8092/cms/"; //WebView地址
	/**
	 * URI scheme prefix for local files, for example FILE_PREFIX followed by a path under DIR.
	 */
	public static final String FILE_PREFIX = "file://";
	/** 服务器验证标志 */
	public static final String SERVICE_AUTH_KEY = "<service-auth-key>";
	/**
	 * 程序数据目录，代码写死的目录，慎用
	 */
	public static final String DATA_DIR = "/data/data/com.zaldevia.app/";

	/**
	 * 程序目录的根目录
	 */
	public static final String DIR = Environment.getExternalStorageDirectory() + "/.ZaldeVia/";

	/**
	 * 图片下载中的缓存目录
	 * 
	 */
	public static final String DIR_IMG = DIR + "images/";

	/**
	 * 拍照目录
	 */
	public static final String DIR_PHOTO_TEMP = DIR + "images/";

	/**
	 * SD卡上webview缓存文件夹路径
	 */
	public static final String DIR_WEBVIEWCACHE = DIR + "webview/";

	/**
	 * 保存下载地址
	 */
	public static final String DIR_SAVE_PHOTO = Environment.getExternalStorageDirectory() + "/企通宝/";
	
	public static final int LIST_PAGE_SIZE = 10;
	
	public static final int INIT_DATA_DELAY = 300; //初始化数据延时时间
	
};
