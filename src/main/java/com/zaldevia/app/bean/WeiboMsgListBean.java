/*
 * Builds one page of chat summaries from a JSON reply and lets later pages be merged into it. Each
 * entry of "rows" is parsed into a WeiboMsgListData, the reply's "total" becomes totalItems, and
 * currentPage is derived from how many items are held. hasMore compares the items held against
 * that total.
 */
package com.zaldevia.app.bean;

import com.zaldevia.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboMsgListBean extends BaseBean {


    public static final int PAGE_SIZE = 10;

    private static final long serialVersionUID = 8328429990037945332L;
    public ArrayList<WeiboMsgListData> list = new ArrayList<WeiboMsgListData>();
    public int totalItems, page_size, totalPages, currentPage;
    public static final String methodName = "chat.do?m=getAllMyChatReport";

    public static final String serverUrl = "http://service.example:8092/cms/chat.do?m=getAllMyChatReport";

    /**
     * Returns null for null input, malformed JSON, or a missing or non-array "rows". It also
     * returns null for a missing or non-integer "total", because getInt throws; the rows parsed
     * before it are then discarded. Rows that parse to null are skipped, so the list can be
     * shorter than "rows".
     */
    public static WeiboMsgListBean parse(String json) {
        if (json == null)
            return null;
        WeiboMsgListBean actors = null;
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(json);
            actors = new WeiboMsgListBean();

            JSONArray peopleList = jObj.getJSONArray("rows");
            for (int i = 0, len = peopleList.length(); i < len; i++) {
                final WeiboMsgListData listData = WeiboMsgListData
                        .parseListDate(peopleList.getString(i));
                if (listData != null)
                    actors.list.add(listData);

            }
            actors.totalItems = jObj.getInt("total");
            actors.currentPage = Utils.countCurrentPage(actors.list.size(), PAGE_SIZE) - 1;
        } catch (JSONException e) {
            e.printStackTrace();
            actors = null;
        }
        return actors;
    }

    /**
     * mListBean must not be null. Its totalItems replaces the stored total rather than adding to
     * it.
     */
    public void addListBean(WeiboMsgListBean mListBean) {
        list.addAll(mListBean.list);
        totalItems = mListBean.totalItems;
        this.currentPage = Utils.countCurrentPage(list.size(), PAGE_SIZE) - 1;
    }

    /**
     * Example: 10 items held with a total of 25 gives true.
     */
    public boolean hasMore() {
        return list.size() < totalItems;
    }

}
