/*
 * Reads one product row. It turns the link and title image paths into absolute addresses through
 * the BaseBean helpers and reads the price as a float.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ComProductListData extends BaseBean {

    private static final long serialVersionUID = 8328429990037945332L;

    public String ID;

    public String CONT_LINK_URL;

    public String INTRO;

    public String TITLE_IMG_PATH;

    public String CREATETIME;

    public String TITLE;

    public float CURT_PRICE = 0.00f;

    public String PRICE_UNIT;

    public String PAY_OR_SCAN;

    public static final String MODE_SCAN = "SCAN";

    public static final String MODE_PAY = "PAY";

    public static ComProductListData parseListDate(String result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            ComProductListData data = new ComProductListData();
            data.ID = json.optString("ID");
            // A relative link is joined to the cms API base rather than the image host.
            data.CONT_LINK_URL = parseContentUrl(json, "CONT_LINK_URL");
            data.INTRO = json.optString("INTRO");
            data.TITLE_IMG_PATH = parsePhoto(json, "TITLE_IMG_PATH");
            data.CREATETIME = json.optString("CREATETIME");
            data.TITLE = json.optString("TITLE");
            // Price is read only when its text is non-empty, so a missing key keeps 0.00. A value
            // that is not a number makes getDouble throw; the row then parses to null and
            // ComProductListBean.parse skips it.
            String curt_price = json.optString("CURT_PRICE");
            if (!TextUtils.isEmpty(curt_price)) {
                data.CURT_PRICE = (float) json.getDouble("CURT_PRICE");
            }
            data.PRICE_UNIT = json.optString("PRICE_UNIT");
            data.PAY_OR_SCAN = json.optString("PAY_OR_SCAN");
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
