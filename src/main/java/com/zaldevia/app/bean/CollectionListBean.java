/*
 * Parses the collections reply by reading its "CollectionsList" array and turning each entry into
 * a CollectionListData.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListBean extends BaseBean {

    public static final String methodName = "getCollectionsList";

    public static final String serverUrl = "http://api.app-service.example:8092/cms/" + methodName;

    private static final long serialVersionUID = 8328429990037945332L;

    public ArrayList<CollectionListData> list = new ArrayList<CollectionListData>();

    public static CollectionListBean parseCollectionListBean(String result) {
        // Both null and empty text give null. A reply that is not a JSON object, or that lacks the
        // array, also gives null.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(result);
            CollectionListBean data = new CollectionListBean();
            JSONArray jsonarray = jo.getJSONArray("CollectionsList");
            int length = jsonarray.length();
            for (int i = 0; i < length; ++i) {
                // Each element is taken as its string form and parsed again. Entries that fail are
                // skipped, so list may be shorter than the array.
                CollectionListData cListData = CollectionListData.parseListDate(jsonarray.getString(i));
                if (cListData != null) {
                    data.list.add(cListData);
                }
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
