/*
 * Parses one page of company service products and supports paging by appending later pages with
 * addListBean.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComProductListBean extends BaseBean {

    public static final String methodName = "qtbCompanyInterface.do?service=getComServerList";

    public static final String serverUrl = "http://api.app-service.example:8092/cms/" + methodName;

    private static final long serialVersionUID = 8328429990037945332L;

    public static final int PAGE_SIZE = 10;

    public ArrayList<ComProductListData> list = new ArrayList<ComProductListData>();

    public boolean hasmore = false;

    public int total;

    public static ComProductListBean parse(final String result) {
        if (TextUtils.isEmpty(result))
            return null;
        try {
            JSONObject jo = new JSONObject(result);
            ComProductListBean data = new ComProductListBean();
            // When the result code is not SUCCESS, the bean comes back with an empty list and
            // hasmore false instead of null.
            if (data.parseBaseCodeMsg(jo)) {
                // A missing or non-numeric total throws, and the whole parse returns null.
                // Example: a total of 23 gives hasmore true.
                data.total = jo.getInt("total");
                data.hasmore = data.total > PAGE_SIZE;
                JSONArray jsonarray = jo.getJSONArray("rows");
                int length = jsonarray.length();
                // At most PAGE_SIZE rows are kept, even if the reply sends more.
                for (int i = 0; i < length && i < PAGE_SIZE; ++i) {
                    ComProductListData pData = ComProductListData.parseListDate(jsonarray.getString(i));
                    if (pData != null) {
                        data.list.add(pData);
                    }
                }
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMore() {
        return hasmore;
    }

    /**
     * Appends the next page. More pages follow while fewer rows than the page's total are in.
     */
    public void addListBean(ComProductListBean data) {
        this.list.addAll(data.list);
        // Example: 10 rows plus an appended page of 10 makes 20, below that page's total of 23, so
        // more pages follow. Adding the last 3 makes 23 and stops paging.
        this.hasmore = this.list.size() < data.total;
    }

}
