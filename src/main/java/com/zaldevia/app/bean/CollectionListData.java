/*
 * Reads one collection count entry: ids as a string and collections as an int. A missing or
 * non-numeric collections gives 0 and a missing ids gives an empty string, while null or
 * non-object text yields null.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListData extends BaseBean {

    private static final long serialVersionUID = 8328429990037945332L;

    public String ids;

    public int collections;

    public static CollectionListData parseListDate(String result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            CollectionListData cListData = new CollectionListData();
            cListData.ids = json.optString("ids");
            cListData.collections = json.optInt("collections");
            return cListData;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // ids：查询条件id
        // collections：被收藏的总数
    }

}
