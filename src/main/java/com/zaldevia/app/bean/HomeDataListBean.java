/*
 * Holds one home-screen section: its layout code show_widget, its zone name, and the items parsed
 * from its rows, plus a fixed cache file for a single section. HomeDataBean calls parse once per
 * section, and save and getFromCache use the same FILE_CACHE path. The WIDGET_ constants are
 * consecutive int codes from 101 to 115, and nothing in this class compares show_widget to them.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据单条数据
 */
public class HomeDataListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.api.example:8092/xtcms/Q_HOT_TRADE_4G_V1";

	public static final String methodName = "Q_HOT_TRADE_4G_V1";

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/homedatalist.drarenix";

	public static final int WIDGET_TITLE = 101;

	// 带标题下面是大图与简介混合布局
	public static final int WIDGET_IMG_WIDTHINTRO = 102;
	
	// 轮播图和加载更多
	public static final int WIDGET_BANNER = 103;

	// 单独中间大图
	public static final int WIDGET_1X1_FULL = 104;

	// 单独中间大图
	public static final int WIDGET_2X1_FULL = 105;

	// 单独中间大图
	public static final int WIDGET_4X1_FULL = 106;

	// 一半大图一半用户信息
	public static final int WIDGET_1X1_HALF = 107;
	public static final int WIDGET_2X1_HALF = 108;

	// 1X4个商品
	public static final int WIDGET_1X1_FOUR = 109;

	// 1X1 下面商家信息
	public static final int WIDGET_1X1_FULL_INTRO = 110;
	public static final int WIDGET_2X1_FULL_INTRO = 111;
	public static final int WIDGET_4X1_FULL_INTRO = 112;
	public static final int WIDGET_1X1_HALF_INTRO = 113;
	public static final int WIDGET_2X1_HALF_INTRO = 114;
	public static final int WIDGET_1X1_FOUR_INTRO = 115;

	public int show_widget;
	public String show_zone_name;
	public String show_zone_id;
	public String show_zone_index;

	public ArrayList<HomeDataListData> list = new ArrayList<HomeDataListData>();

	/**
	 * Unlike the list beans, this never checks parseBaseCodeMsg. It returns null for empty text,
	 * and any JSONException, such as a missing SHOW_WIDGET or rows key, drops the whole section.
	 */
	public static HomeDataListBean parse(String json) {

		if (TextUtils.isEmpty(json)) {

			return null;
		} else {
			try {
				JSONObject data = new JSONObject(json);
				HomeDataListBean bean = new HomeDataListBean();
				// optString tolerates a missing zone name and gives "", whereas the getInt below
				// throws.
				bean.show_zone_name = data.optString("SHOW_ZONE_NAME");
				bean.show_widget = data.getInt("SHOW_WIDGET");
				JSONArray listArray = data.getJSONArray("rows");
				int len = listArray.length();
				for (int i = 0; i < len; i++) {
					HomeDataListData infoData = HomeDataListData
							.parseListDate(listArray.getString(i));
					if (infoData != null) {
						bean.list.add(infoData);
					}
				}
				return bean;
			} catch (final JSONException e) {
				e.printStackTrace();

				return null;
			}
		}
	}

	/**
	 * A null from the cache is returned as it is.
	 */
	public static HomeDataListBean getFromCache() {
		HomeDataListBean bean = (HomeDataListBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
		return bean;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

}
