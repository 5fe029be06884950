package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboServersListBean extends BaseBean {
    private static final long serialVersionUID = 8328429990037945332L;

    public ArrayList<WeiboServersListData> list = new ArrayList<WeiboServersListData>();

    /**
     * Returns null for null or empty input, or when "TimesList" is absent or not an array. Each
     * entry is handed to WeiboServersListData.parseListDate as JSON text and added to list.
     */
    public static WeiboServersListBean parseTimesListBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WeiboServersListBean actors = null;
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(json);
            actors = new WeiboServersListBean();
            JSONArray peoplist = jObj.getJSONArray("TimesList");
            int len = peoplist.length();
            for (int i = 0; i < len; i++) {
                WeiboServersListData data = WeiboServersListData.parseListDate(peoplist.getString(i));
                if (data != null) {
                    actors.list.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            actors = null;
        }
        return actors;
    }
}
