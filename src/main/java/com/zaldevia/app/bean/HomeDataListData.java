/*
 * Holds one home-screen item parsed from a JSON object with upper-case keys, and turns a tap on
 * that item into navigation. parseListDate fills the public fields and normalises the outbound
 * link. OnClick later reads click_event and chooses one action: open the link in the system
 * browser or in an in-app web view, open a company or person page, open a content page built from
 * ids, or switch to the nearby tab. For the nearby tab, the item itself is handed over through a
 * static field before that screen is started.
 */
package com.zaldevia.app.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.nearby.NearByBaseActivity;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataListData extends BaseBean {

	private static final String TAG = "HomeDataListData";
	private static final long serialVersionUID = 8328429990037945332L;

	public String id;
	public String trade_name;
	public String trade_code;
	public String source_intro;
	public String out_link;
	public String source_data_id;
	public String belong_channel_id;
	public String title_img_path;
	public String group_code;
	public String sort_index;
	public String title;
	/**
	 * Read with optInt, so a missing CLICK_EVENT key gives 0. That value matches no case in
	 * OnClick, so a tap on the item does nothing.
	 */
	public int click_event;

	// 外部浏览器
	public static final int TYPE_OUT_BROWER = 120;
	/**
	 * Each TYPE_ constant has the same value as the CLICK_ constant beside it. OnClick switches
	 * only on the CLICK_ names, and CLICK_NEARBY has no TYPE_ twin.
	 */
	public static final int CLICK_WEB_OUT = 120;
	// 内部浏览器
	public static final int TYPE_INNER_BROWER = 121;
	public static final int CLICK_WEB_IN = 121;
	// 商圈首页
	public static final int TYPE_COM_INDEX = 122;
	public static final int CLICK_WEIBO_COM = 122;
	// 人物首页
	public static final int TYPE_PERSON_INDEX = 123;
	public static final int CLICK_WEIBO_PERSON = 123;
	// 进入新闻详情页面
	public static final int TYPE_CONTENT = 124;
	public static final int CLICK_CONTENT = 124;
	// 进入列表页面
	public static final int TYPE_LIST = 125;
	public static final int CLICK_LIST = 125;
	// 进入附近页面
	public static final int CLICK_NEARBY = 126;

	/**
	 * Returns null for null input or for text that is not a JSON object. Missing string keys
	 * become empty strings rather than failing the parse.
	 */
	public static HomeDataListData parseListDate(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			HomeDataListData listdata = new HomeDataListData();
			listdata.id = obj.optString("ID");
			listdata.trade_name = obj.optString("TRADE_NAME");
			listdata.source_intro = obj.optString("SOURCE_INTRO");
			listdata.trade_code = obj.optString("TRADE_CODE");
			listdata.source_data_id = obj.optString("SOURCE_DATA_ID");
			listdata.belong_channel_id = obj.optString("BELONG_CHANNEL_ID");
			listdata.title_img_path = parsePhoto(obj, "TITLE_IMG_PATH");
			listdata.group_code = obj.optString("GROUP_CODE");
			listdata.sort_index = obj.optString("SORT_INDEX");
			listdata.out_link = obj.optString("OUT_LINK");
			if (!listdata.out_link.startsWith("http")) {
				listdata.out_link = "http://" + listdata.out_link;
			}
			listdata.title = obj.optString("TITLE");
			listdata.click_event = obj.optInt("CLICK_EVENT");
			return listdata;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void OnClick(Context mContext) {
		switch (click_event) {
		case CLICK_WEB_OUT:
			String urlO = out_link;
			// Uses "&" when the link already has a query string and "?" otherwise, so the token
			// and mobile type always follow the existing parameters correctly.
			urlO = urlO + (urlO.contains("?") ? "&" : "?") + "token="
					+ LoginBean.getInstance().TOKEN + "&mobileType="
					+ Constans.MOBILE_TYPE;
			IntentUtils.ViewUrl(mContext, urlO);
			break;
		case CLICK_WEB_IN:// WebViewActivity.class
			WebViewActivity.toWebView(mContext, out_link, "");
			break;
		case CLICK_WEIBO_COM:// WeiboComBaseFragment.class
			// Company and person pages open only when their id is non-empty. The company page is
			// keyed by source_data_id, while the person page is keyed by id.
			if (!TextUtils.isEmpty(source_data_id)) {
				Bundle extras = new Bundle();
				extras.putString("id", source_data_id);
				BaseFragmentActivity.toFragment(mContext,
						WeiboComBaseFragment.class, extras);
			}
			break;
		case CLICK_WEIBO_PERSON:// WeiboPersonBaseFragment.class
			if (!TextUtils.isEmpty(id)) {
				Bundle extras = new Bundle();
				extras.putString("id", id);
				BaseFragmentActivity.toFragment(mContext,
						WeiboPersonBaseFragment.class, extras);
			}
			break;
		case CLICK_CONTENT:// WebViewActivity.class
			// The content page address is built from the channel and source ids exactly as parsed,
			// so empty ids produce empty parameters.
			String url = "http://service.example:8092/xtcms/mobilepage.do?m=cont&channelId="
					+ belong_channel_id + "&sourceId=" + source_data_id;
			WebViewActivity.toWebView(mContext, url, "");
			break;
		case CLICK_LIST:
			Bundle extras = new Bundle();
			extras.putString("code", id);
			extras.putString("type", id);
			extras.putString("title", title);
			break;
		case CLICK_NEARBY:
			// The item is assigned before the tab activity starts, so it is already in place when
			// that screen runs. The "index" extra of 2 selects which tab to show.
			NearByBaseActivity.newData = this;
			Intent intent = new Intent(mContext, BaseTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("index", 2);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
