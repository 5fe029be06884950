package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListBean extends BaseBean {

    public static final String methodName = "getFirstPageAds";

    public static final String serverUrl = "http://api.app-service.example:8092/cms/" + methodName;

    private static final long serialVersionUID = 8328429990037945332L;

    public int count;

    public int size;

    public ArrayList<BannerListData> list = new ArrayList<BannerListData>();

    /**
     * Returns null for null input, text that is not a JSON object, or one without the
     * "FirstPageAds" array. Entries under "FirstPageAds"
     * that fail to parse are skipped, so list can be shorter than the array.
     */
    public static BannerListBean parseBannerListBean(String result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(result);
            BannerListBean data = new BannerListBean();
            JSONArray jsonarray = jo.getJSONArray("FirstPageAds");
            int llength = jsonarray.length();
            for (int i = 0; i < llength; ++i) {
                BannerListData listData = BannerListData.parseListDate(jsonarray.getString(i));
                if (listData != null) {
                    data.list.add(listData);
                }
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One image URL per list entry, in list order; an empty list gives an empty array.
     */
    public String[] getImages() {
        int length = list.size();
        String[] images = new String[length];
        for (int i = 0; i < length; i++) {
            images[i] = list.get(i).c_ads_img_url;
        }
        return images;
    }

}
