/*
 * Parses the company card reply, whose "value" field holds an object with the company's details,
 * into public fields read through getters. The bean can store and reload itself in a fixed cache
 * file through ObjectCacheUtils. Parse first checks the result code and opens "value" only on
 * SUCCESS.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ComServerInfoDetailBean extends BaseBean {

    private static final long serialVersionUID = 8328429990037945332L;

    public static final String serverUrl = "http://api.app-service.example:8092/cms/"
            + "qtbCompanyInterface.do?service=getCompanyCard";

    public String ID;

    public String NAME;

    /** 公司logo图片路径 */
    public String LOGO_PATH;

    /** 公司聊天ID */
    public String COMPANY_CODE;

    public String SHORT_NAME;

    public String DYNAMIC_NUM;

    /** 公司粉丝数量 */
    public String FANS_COUNT;

    /** 扫码关注量 */
    public String SCAN_COUNT;

    public String INTRO;

    public String TRADE_NAME;

    /** 行业编码 */
    public String TRADE_CODE;

    /** 经纬度 */
    public float LAT;

    public float LNG;

    /** 公众号 */
    public String WEIAPP;

    /** 地址 */
    public String ADDR;

    /** 公司网站 */
    public String WEBSITE;

    /** 联系电话 */
    public String CONTACT_NUMBER;

    /** 二维码 */
    public String QRCODE;

    /** 是否已经关注 */
    public boolean isCare = false;

    public static ComServerInfoDetailBean parse(final String result) {
        if (TextUtils.isEmpty(result))
            return null;
        try {
            JSONObject jo = new JSONObject(result);
            ComServerInfoDetailBean data = new ComServerInfoDetailBean();
            // Because "value" holds an object here, parseBaseCodeMsg stores its JSON text in msg.
            // On any other code the bean is returned with its detail fields unset.
            if (data.parseBaseCodeMsg(jo)) {
                // If "value" is missing or not an object, this throws and parse returns null.
                jo = jo.getJSONObject("value");
                data.ID = jo.optString("ID");
                data.LOGO_PATH = parsePhoto(jo, "LOGO_PATH");
                data.NAME = jo.optString("NAME");
                // This key is lower case, unlike the other keys read here.
                data.DYNAMIC_NUM = jo.optString("dynamic_num");
                data.COMPANY_CODE = jo.optString("COMPANY_CODE");
                // optString does not return null, so appending "" leaves the value unchanged.
                data.SHORT_NAME = (jo.optString("SHORT_NAME") + "");
                data.FANS_COUNT = jo.optString("FANS_COUNT");
                data.SCAN_COUNT = jo.optString("SCAN_COUNT");
                data.INTRO = jo.optString("INTRO");
                data.TRADE_NAME = jo.optString("TRADE_NAME");
                data.TRADE_CODE = jo.optString("TRADE_CODE");
                data.WEIAPP = jo.optString("WEIAPP");
                data.ADDR = jo.optString("ADDR");
                data.WEBSITE = jo.optString("WEBSITE");
                data.CONTACT_NUMBER = jo.optString("CONTACT_NUMBER");
                // A missing or non-numeric coordinate gives NaN, which stays NaN after the cast to
                // float.
                data.LAT = (float) jo.optDouble("LAT");
                data.LNG = (float) jo.optDouble("LNG");
                data.QRCODE = parsePhoto(jo, "QRCODE");
                // Only the text "1" counts, and a numeric 1 also reads as "1". Values such as
                // "true", 1.0 or a missing key give false.
                data.isCare = jo.optString("ISCARE").equals("1");
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single path used by both save and getFromCache.
     */
    private static final String FILE_CACHE = "/data/data/com.zaldevia.app/comserverinfodetail.drarenix";

    /**
     * Casts the stored object to this type; a null passes through the cast unchanged.
     */
    public static ComServerInfoDetailBean getFromCache() {
        ComServerInfoDetailBean data = (ComServerInfoDetailBean) ObjectCacheUtils
                .readObject(FILE_CACHE);
        return data;
    }

    /**
     * Writes this bean under FILE_CACHE for getFromCache to read back.
     */
    public void save() {
        ObjectCacheUtils.cacheObject(FILE_CACHE, this);
    }

    public String getNAME() {
        return NAME;
    }

    public String getINTRO() {
        return INTRO;
    }

    /**
     * The only setter here; the other fields are set by parse or directly as public fields.
     */
    public void setINTRO(String iNTRO) {
        INTRO = iNTRO;
    }

    public String getID() {
        return ID;
    }

    public String getLOGO_PATH() {
        return LOGO_PATH;
    }

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public String getSHORT_NAME() {
        return SHORT_NAME;
    }

    public String getDYNAMIC_NUM() {
        return DYNAMIC_NUM;
    }

    public String getFANS_COUNT() {
        return FANS_COUNT;
    }

    public String getSCAN_COUNT() {
        return SCAN_COUNT;
    }

    public String getTRADE_NAME() {
        return TRADE_NAME;
    }

    public String getTRADE_CODE() {
        return TRADE_CODE;
    }

    public float getLAT() {
        return LAT;
    }

    public float getLNG() {
        return LNG;
    }

    public String getWEIAPP() {
        return WEIAPP;
    }

    public String getADDR() {
        return ADDR;
    }

    public String getWEBSITE() {
        return WEBSITE;
    }

    public String getCONTACT_NUMBER() {
        return CONTACT_NUMBER;
    }

    public String getQRCODE() {
        return QRCODE;
    }

    public boolean isCare() {
        return isCare;
    }

    @Override
    public String toString() {
        // Replaces the reflective BaseBean.toString with a fixed list of the detail fields;
        // basecode and msg are not shown.
        return "ComServerInfoDetailBean [ID=" + ID + ", NAME=" + NAME
                + ", LOGO_PATH=" + LOGO_PATH + ", COMPANY_CODE="
                + COMPANY_CODE + ", SHORT_NAME=" + SHORT_NAME
                + ", DYNAMIC_NUM=" + DYNAMIC_NUM + ", FANS_COUNT=" + FANS_COUNT
                + ", SCAN_COUNT=" + SCAN_COUNT + ", INTRO=" + INTRO
                + ", TRADE_NAME=" + TRADE_NAME + ", TRADE_CODE=" + TRADE_CODE
                + ", LAT=" + LAT + ", LNG=" + LNG + ", WEIAPP=" + WEIAPP
                + ", ADDR=" + ADDR + ", WEBSITE=" + WEBSITE
                + ", CONTACT_NUMBER=" + CONTACT_NUMBER + ", QRCODE=" + QRCODE
                + ", isCare=" + isCare + "]";
    }

}
