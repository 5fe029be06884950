/*
 * Turns one banner entry's JSON text into a BannerListData by copying four string fields and an
 * int. A missing key leaves an empty string or zero rather than failing, so only null input or
 * text that is not a JSON object yields null.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerListData extends BaseBean {

    private static final long serialVersionUID = 8328429990037945332L;

    public static final int TYPE_SCENE = 1;

    public static final int TYPE_HOTEL = 2;

    public static final int TYPE_GIFT = 3;

    public static final int TYPE_NEWS = 4;

    public String ids;

    public String c_page_id;

    public String c_ads_img_url;

    public String c_ads_url;

    public int res_id;

    public int type;

    public static BannerListData parseListDate(String result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            BannerListData data = new BannerListData();
            data.ids = json.optString("ids");
            data.c_page_id = json.optString("c_page_id");
            data.c_ads_img_url = json.optString("c_ads_img_url");
            data.c_ads_url = json.optString("c_ads_url");
            // The type field is filled from the "c_sequence" key, not from a key named type.
            data.type = json.optInt("c_sequence");
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
