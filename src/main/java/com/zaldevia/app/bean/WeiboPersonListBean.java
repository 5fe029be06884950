/*
 * Parses a JSON list of FriendsListData entries with a total count, for a list that never pages:
 * hasMore returns false in every case. addListBean only appends entries and leaves total
 * unchanged.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboPersonListBean extends BaseBean {


    public static final int PAGE_SIZE = 10;

    private static final long serialVersionUID = 8328429990037945332L;
    public ArrayList<FriendsListData> list = new ArrayList<FriendsListData>();
    public int total;

    public static final String serverUrl = "http://service.example:8092/cms/qtbPersonInterface.do?service=getPersonDetail";

    public static final String serverUrlOnePerson = "http://service.example:8092/cms/getShopersListByCondition";

    /**
     * Returns null for null input or a JSONException. If parseBaseCodeMsg rejects the object, the
     * result is a bean with an empty list and total 0, not null.
     */
    public static WeiboPersonListBean parse(String json) {
        if (json == null)
            return null;
        WeiboPersonListBean actors = null;
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(json);
            actors = new WeiboPersonListBean();
            // "total" and "rows" are read only after the base code check succeeds. A missing value
            // throws, and the whole bean becomes null.
            if (actors.parseBaseCodeMsg(jObj)) {
                actors.total = jObj.getInt("total");
                JSONArray peopleList = jObj.getJSONArray("rows");
                for (int i = 0, len = peopleList.length(); i < len; i++) {
                    final FriendsListData listData = FriendsListData
                            .parseListDate(peopleList.getString(i));
                    if (listData != null)
                        actors.list.add(listData);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            actors = null;
        }
        return actors;
    }

    public void addListBean(WeiboPersonListBean mListBean) {
        list.addAll(mListBean.list);
    }

    public boolean hasMore() {
        return false;
    }

}
