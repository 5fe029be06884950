/*
 * Holds one typed entry with a type, resource id, title and content. The TYPE_ constants, 130 to
 * 137, are values for the type field. Entries are either built in code through the four-argument
 * constructor or produced by parseListDate. parseListDate only checks that its text is a JSON
 * object.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboServersListData extends BaseBean {
    public static final int TYPE_3D = 133;
    public static final int TYPE_ABOUT = 130;
    public static final int TYPE_JOINUS = 136;
    public static final int TYPE_LOC = 134;
    public static final int TYPE_NEWS = 131;
    public static final int TYPE_PRODUCT = 132;
    public static final int TYPE_VEDIO = 135;
    public static final int TYPE_WEIAPP = 137;
    private static final long serialVersionUID = 8328429990037945332L;
    public String content;
    public String id;
    public int res_id = 0;
    public String title;
    public int type = 0;

    public WeiboServersListData(int type, int res_id, String title, String content) {
        this.type = type;
        this.res_id = res_id;
        this.title = title;
        this.content = content;
    }

    public WeiboServersListData() {
    }

    public static WeiboServersListData parseListDate(String json) {
        if (json == null) {
            return null;
        }
        WeiboServersListData weiboServersListData = null;
        try {
            // The parsed object is discarded and none of its keys are read, so a successful parse
            // yields an instance with null strings and type and res_id at 0.
            new JSONObject(json);
            weiboServersListData = new WeiboServersListData();
            return weiboServersListData;
        } catch (JSONException e) {
            e.printStackTrace();
            // The variable is still null at this point, so malformed or null text gives null.
            return weiboServersListData;
        }
    }

    /**
     * Returns an empty string in every case.
     */
    public String getDistanceStr() {
        return "";
    }
}
