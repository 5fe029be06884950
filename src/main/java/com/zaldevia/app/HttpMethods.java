/*
 * Builds and starts the app's requests to its server, one static method per operation. Each method
 * fills a WebParamsUtils with name/value pairs and turns them into a request body with
 * formatParams(). It passes that body, a response class, a URL, the caller's WebTaskCallback and
 * the caller's what code to a WebTask and calls start(). Publishing a post uses
 * WebTaskWithPostFile, which carries photo paths as a second parameter set. Shared state is only
 * read: the chosen city in BaseApp.sCityData, the last location in BaiduLocUtil.mLocation and the
 * signed-in person from LoginBean. No method returns a value; results go to the callback.
 */
package com.zaldevia.app;

import android.content.Context;
import android.text.TextUtils;

import com.zaldevia.app.bean.BannerListBean;
import com.zaldevia.app.bean.ChatGroupListBean;
import com.zaldevia.app.bean.ChatGroupMembersListBean;
import com.zaldevia.app.bean.ComProductListBean;
import com.zaldevia.app.bean.ComServerInfoDetailBean;
import com.zaldevia.app.bean.ComServerInfoListBean;
import com.zaldevia.app.bean.FriendsListBean;
import com.zaldevia.app.bean.HomeBusListBean;
import com.zaldevia.app.bean.HomeCityListBean;
import com.zaldevia.app.bean.HomeDataBean;
import com.zaldevia.app.bean.IMessageListBean;
import com.zaldevia.app.bean.IMessageSendData;
import com.zaldevia.app.bean.IMessageUnreadMsgData;
import com.zaldevia.app.bean.MoreListBean;
import com.zaldevia.app.bean.NearbyComListBean;
import com.zaldevia.app.bean.OrderGetWuliuBean;
import com.zaldevia.app.bean.OrderListBean;
import com.zaldevia.app.bean.PhotoData;
import com.zaldevia.app.bean.PushMsgListBean;
import com.zaldevia.app.bean.ReceiptAddData;
import com.zaldevia.app.bean.ReceiptAddListBean;
import com.zaldevia.app.bean.ShopListBean;
import com.zaldevia.app.bean.TypeListBean;
import com.zaldevia.app.bean.UpdateBean;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.bean.UserRegistBean;
import com.zaldevia.app.bean.WallComListBean;
import com.zaldevia.app.bean.WeiboCommentListBean;
import com.zaldevia.app.bean.WeiboListBean;
import com.zaldevia.app.bean.WeiboMsgListBean;
import com.zaldevia.app.citychoose.CityListBean;
import com.zaldevia.app.citychoose.CityListDate;
import com.zaldevia.app.map.BaiduLocUtil;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseApp;
import com.my.utils.MD5;
import com.my.utils.SystemParamsUtils;
import com.my.utils.WebParamsUtils;
import com.my.utils.WebTask;
import com.my.utils.WebTaskCallback;
import com.my.utils.WebTaskWithPostFile;

import java.util.ArrayList;

/**
 * 网络请求方法
 */
public class HttpMethods {

    /**
     * 首页数据数据
     */
    static public void HomeGetList(Context mContext, String tradeCode, WebTaskCallback mCallBack, int what) {
        // The group code comes from the selected city's areaid. When BaseApp.sCityData is null,
        // the constant CityListDate.INIT_AREAID is sent instead, so the key is always present.
        // HomeBusList, MoreOtherList and WallComList use the same fallback under their own key
        // names.
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("groupCode", BaseApp.sCityData == null ? CityListDate.INIT_AREAID : BaseApp.sCityData.areaid);
        // Appending "" to a String turns a null argument into the four letters "null" through Java
        // string concatenation; it does not drop the key. The same idiom runs through this class,
        // so most nullable arguments here reach the server as that text.
        P.addNameAndValue("tradeCode", tradeCode + "");
        // The what code and the callback are handed to the task unchanged. The caller chooses the
        // value and gets it back with the reply.
        WebTask mTaskGet = new WebTask(mContext, HomeDataBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=indexData", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 热门行业列表
     */
    static public void HomeBusList(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Same city fallback as HomeGetList, but sent under the key cityAreaId.
        P.addNameAndValue("cityAreaId", BaseApp.sCityData == null ? CityListDate.INIT_AREAID : BaseApp.sCityData.areaid);
        WebTask mTaskGet = new WebTask(mContext, HomeBusListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getHotTradeByCity", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 根据父地区名获取所有子地区名列表（城市列表）
     */
    static public void HomeCityList(Context mContext, String provinceId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // provinceId is passed as given, without the + "" idiom, so a null here reaches
        // addNameAndValue as null rather than the text "null".
        P.addNameAndValue("provinceId", provinceId);
        WebTask mTaskGet = new WebTask(mContext, HomeCityListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getAllCity", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 省列表
     */
    static public void HomeProvinceList(Context mContext, WebTaskCallback mCallBack, int what) {
        // No parameters are added, so formatParams() runs on an empty builder. Provinces, cities
        // and districts are all read into HomeCityListBean.
        WebParamsUtils P = new WebParamsUtils();
        WebTask mTaskGet = new WebTask(mContext, HomeCityListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getAllProvince", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 根据父城市列表（区县）
     */
    static public void HomeDistricList(Context mContext, String cityId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Besides the caller's cityId, isOpen is always sent as "1"; no argument can change it.
        P.addNameAndValue("cityId", cityId);
        P.addNameAndValue("isOpen", "1");
        WebTask mTaskGet = new WebTask(mContext, HomeCityListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getDistrictOfCity", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 根据条件获取店列表（筛选/分类）
     */
    static public void NearByShopListByCondition(Context mContext, String distance, String tradeCode, String orderType, String groupCode,
        int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Longitude and latitude are read from the shared last location. If BaiduLocUtil.mLocation
        // is null, both become empty strings and the search is still sent without a position. When
        // a location exists, a value such as 116.4 is sent as the text "116.4".
        String lon = BaiduLocUtil.mLocation == null ? "" : BaiduLocUtil.mLocation.getLongitude() + "";
        String lat = BaiduLocUtil.mLocation == null ? "" : BaiduLocUtil.mLocation.getLatitude() + "";
        // Latitude goes under curtLat and longitude under curtLng. Appending "" to lat and lon
        // changes nothing, since both are already Strings.
        P.addNameAndValue("curtLat", lat + "");
        P.addNameAndValue("curtLng", lon + "");
        P.addNameAndValue("page", page + "");
        // The page size is ShopListBean.PAGE_SIZE, so the caller's page counting must use the same
        // constant. The distance line that follows calls equals on distance, so distance must not
        // be null. A value of "0" is swapped for 999999999999; any other value, for example
        // "3000", is sent as given.
        P.addNameAndValue("size", ShopListBean.PAGE_SIZE + "");
        //距离，0为不限
        P.addNameAndValue("distance", distance.equals("0") ? "999999999999" : distance + "");
        //行业
        if (!TextUtils.isEmpty(tradeCode)) {
            // Reached only when tradeCode is neither null nor empty, so an empty filter leaves the
            // key out instead of sending an empty value.
            P.addNameAndValue("tradeCode", tradeCode + "");
        }
        // orderType is always sent, even when null; in that case it becomes the text "null".
        P.addNameAndValue("orderType", orderType + "");
        //地区
        if (!TextUtils.isEmpty(groupCode)) {
            // Like tradeCode, groupCode is added only when non-empty, so with no region chosen the
            // server gets no groupCode key at all.
            P.addNameAndValue("groupCode", groupCode + "");
        }

        WebTask mTaskGet = new WebTask(mContext, ShopListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=nearSearchCom", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 根据条件获取店列表（搜索）
     */
    static public void NearByShopListBySearch(Context mContext, String keyword, String isGoodAuth, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Same position handling as NearByShopListByCondition: empty strings when no location is
        // known.
        String lon = BaiduLocUtil.mLocation == null ? "" : BaiduLocUtil.mLocation.getLongitude() + "";
        String lat = BaiduLocUtil.mLocation == null ? "" : BaiduLocUtil.mLocation.getLatitude() + "";
        P.addNameAndValue("curtLat", lat + "");
        P.addNameAndValue("curtLng", lon + "");
        P.addNameAndValue("page", page + "");
        // Same page size as the condition search, so both searches page the same list type the
        // same way. The keyword that follows is always sent, as "null" if the argument is null.
        P.addNameAndValue("size", ShopListBean.PAGE_SIZE + "");
        //关键字
        P.addNameAndValue("keyword", keyword + "");
        //是否是好店
        if (!TextUtils.isEmpty(isGoodAuth)) {
            // isGoodAuth is sent only when non-empty; an empty value means the key is not sent.
            P.addNameAndValue("isGoodAuth", isGoodAuth + "");
        }

        WebTask mTaskGet = new WebTask(mContext, ShopListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=keywordSearchCom", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 附近第一级
     */
    static public void NearbyComGetFirstList(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // The first level uses a fixed upTradeCode of "Z" with type "next". NearbyComGetNextList
        // calls the same service with the caller's code and type "all", so the two methods differ
        // only in these two values.
        P.addNameAndValue("upTradeCode", "Z");
        P.addNameAndValue("type", "next");
        WebTask mTaskGet = new WebTask(mContext, NearbyComListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getBottomTrade", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 附近次级
     */
    static public void NearbyComGetNextList(Context mContext, String upTradeCode, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // upTradeCode comes from the caller, normally a code taken from a previous reply, and type
        // is fixed to "all".
        P.addNameAndValue("upTradeCode", upTradeCode + "");
        P.addNameAndValue("type", "all");
        WebTask mTaskGet = new WebTask(mContext, NearbyComListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getBottomTrade", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 全部微博列表
     */
    static public void WeiboDefaultList(Context mContext, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", WeiboListBean.PAGE_SIZE + "");
        // personId is the signed-in user from LoginBean.getPersonId(). The request carries the
        // user's id and is sent whatever the page number.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, WeiboListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=globalDynamic", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 全部微博列表
     */
    static public void WeiboDefaultList99(Context mContext, int page, WebTaskCallback mCallBack, int what) {
        // Builds the same request as WeiboDefaultList: same keys, same size from
        // WeiboListBean.PAGE_SIZE and same URL.
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", WeiboListBean.PAGE_SIZE + "");
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, WeiboListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=globalDynamic", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 单个微博评论列表
     */
    static public void WeiboCommentList(Context mContext, String dynamicId, String dynamicType, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Paging for comments uses WeiboCommentListBean.PAGE_SIZE. It is separate from the post
        // list size, so the two lists can page differently.
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", WeiboCommentListBean.PAGE_SIZE + "");
        P.addNameAndValue("dynamicId", dynamicId + "");
        // dynamicType is sent alongside dynamicId for every comment request; the like, collect and
        // add-comment methods below pass it the same way.
        P.addNameAndValue("dynamicType", dynamicType + "");
        WebTask mTaskGet = new WebTask(mContext, WeiboCommentListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getDynamicComment", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 企业微博列表
     */
    static public void WeiboComList(Context mContext, String id, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", WeiboListBean.PAGE_SIZE + "");
        // The id argument is sent as companyCode. scanPersonId on the next line is the signed-in
        // viewer, a different person from the company whose posts are listed.
        P.addNameAndValue("companyCode", id + "");
        P.addNameAndValue("scanPersonId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, WeiboListBean.class, "http://api.example:8092/xtcms/qtbCompanyInterface.do?service=getCompanyDynamic", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 企业微博列表
     */
    static public void WeiboComList99(Context mContext, String id, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        // Unlike WeiboComList, the size here is fixed at "99", so one page returns up to 99 posts.
        // Appending "" to "99" leaves it unchanged.
        P.addNameAndValue("size", "99" + "");
        P.addNameAndValue("companyCode", id + "");
        P.addNameAndValue("scanPersonId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, WeiboListBean.class, "http://api.example:8092/xtcms/qtbCompanyInterface.do?service=getCompanyDynamic", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 用户微博列表
     */
    static public void WeiboPersonList(Context mContext, String id, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", WeiboListBean.PAGE_SIZE + "");
        // The id argument is the person whose posts are listed. scanPersonId is the signed-in
        // viewer, as in WeiboComList.
        P.addNameAndValue("personId", id + "");
        P.addNameAndValue("scanPersonId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, WeiboListBean.class, "http://api.example:8092/xtcms/qtbPersonInterface.do?service=getPersonDynamic", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 微博点赞
     */
    static public void WeiboNice(Context mContext, String id, String dynamicType, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // WeiboNice and WeiboFav post to the same UserActBean.serverUrlWeiboNiceOrFav. Their only
        // difference is operateType, NICE here and COLLECT in WeiboFav.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("dynamicId", id + "");
        P.addNameAndValue("operateType", "NICE");
        P.addNameAndValue("dynamicType", dynamicType + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlWeiboNiceOrFav, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 微博收藏
     */
    static public void WeiboFav(Context mContext, String id, String dynamicType, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("dynamicId", id + "");
        // COLLECT is the one value that separates this request from WeiboNice.
        P.addNameAndValue("operateType", "COLLECT");
        P.addNameAndValue("dynamicType", dynamicType + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlWeiboNiceOrFav, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 微博删除
     */
    static public void WeiboDeleteDynamic(Context mContext, String id, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Deletion sends the signed-in personId together with the post id.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("dynamicId", id + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlWeiboDeleteDynamic, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 微博发布
     */
    static public void WeiboPublishDynamic(Context mContext, String content, ArrayList<PhotoData> listPhotos, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Text fields go in P, and sourceFrom carries the phone model from SystemParamsUtils.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("content", content + "");
        P.addNameAndValue("sourceFrom", SystemParamsUtils.getPhoneModel() + "");
        // A second, separate parameter set holds file paths. Keys are numbered from zero: three
        // photos become picFile0, picFile1 and picFile2, each mapped to its PhotoData.path. A null
        // or empty list leaves PFile empty, and the post is sent with text only.
        WebParamsUtils PFile = new WebParamsUtils();
        if (listPhotos != null && listPhotos.size() > 0) {
            int l = listPhotos.size();
            for (int i = 0; i < l; i++) {
                PFile.addNameAndValue("picFile" + i, listPhotos.get(i).path);
            }
        }

        // WebTaskWithPostFile takes the text parameters and the file parameters as two formatted
        // sets, in that order, instead of the single set a WebTask takes.
        WebTaskWithPostFile task = new WebTaskWithPostFile(mContext, UserActBean.class, UserActBean.serverUrlWeiboPublishDynamic, P.formatParams(),
                PFile.formatParams(), mCallBack, what);
        task.start();
    }

    /**
     * 微博添加评论
     */
    static public void WeiboDynamicAddComment(Context mContext, String content, String id, String dynamicType, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // A new comment is tied to the post by dynamicId and dynamicType, and to its author by the
        // signed-in personId.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("dynamicId", id + "");
        P.addNameAndValue("dynamicType", dynamicType + "");
        P.addNameAndValue("content", content + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlWeiboAddComment, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 微博删除评论
     */
    static public void WeiboDynamicDeleteComment(Context mContext, String commentId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Only the commentId and the signed-in personId are sent; the post the comment belongs to
        // is not.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("commentId", commentId + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlWeiboDeleteComment, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 搜索好友列表
     */
    static public void WeiboSearchFriendsList(Context mContext, String name, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        // The page size is fixed at "10" here rather than taken from a bean constant, so callers
        // paging search results must assume 10 per page.
        P.addNameAndValue("size", "10" + "");
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("name", name + "");
        WebTask mTaskGet = new WebTask(mContext, FriendsListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=searchPerson", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 好友列表
     */
    static public void WeiboFriendsList(Context mContext, String personId, String listType, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", "10" + "");
        // listType.equals is called on the argument, so listType must not be null.
        P.addNameAndValue("listType", listType + "");
        P.addNameAndValue("myPersonId", LoginBean.getPersonId() + "");
        // For listType "companyPersonList", the personId argument is really a company code. For
        // example, with "C12", personId is sent as "0" and companyCode as "C12". For any other
        // list type, "C12" is sent as personId and no companyCode key is added.
        if (listType.equals("companyPersonList")) {
            P.addNameAndValue("personId", 0 + "");
            P.addNameAndValue("companyCode", personId + "");
        } else {
            P.addNameAndValue("personId", personId + "");
        }

        WebTask mTaskGet = new WebTask(mContext, FriendsListBean.class, "http://api.example:8092/xtcms/qtbPersonInterface.do?service=getListOfPerson", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 嵌入环信好友列表
     */
    static public void WeiboFriendsListForHuan(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Fixed to page 1 with size 9999 so that one request returns the whole friend list, as
        // long as it holds fewer than 9999 entries. listType is forced to "friendList".
        P.addNameAndValue("page", 1 + "");
        P.addNameAndValue("size", "9999" + "");
        P.addNameAndValue("listType", "friendList" + "");
        P.addNameAndValue("myPersonId", LoginBean.getPersonId() + "");
        // Both myPersonId and personId are the signed-in user, so the list fetched is the user's
        // own friend list.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");

        WebTask mTaskGet = new WebTask(mContext, FriendsListBean.class, "http://api.example:8092/xtcms/qtbPersonInterface.do?service=getListOfPerson", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 好友资料
     */
    static public void WeiboGetPersonData(Context mContext, String id, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", "10" + "");
        // myId is the signed-in viewer and otherId the person being viewed. The reply is read into
        // FriendsListBean, and page and size are sent with this detail request as well.
        P.addNameAndValue("myId", LoginBean.getPersonId() + "");
        P.addNameAndValue("otherId", id + "");
        WebTask mTaskGet = new WebTask(mContext, FriendsListBean.class, "http://api.example:8092/xtcms/qtbPersonInterface.do?service=getPersonDetail", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 关注好友
     */
    static public void WeiboAddtoCare(Context mContext, String id, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // fromId is the signed-in user and toId the person to follow, so the follow goes from the
        // current user to the target.
        P.addNameAndValue("fromId", LoginBean.getPersonId() + "");
        P.addNameAndValue("toId", id + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlWeiboAddtoCare, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 关注企业
     */
    static public void WeiboAddtoCareCom(Context mContext, String id, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Following a company sends personId and companyCode, not the fromId/toId pair used for
        // people.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("companyCode", id + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlWeiboComAddtoCare, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 企业服务列表
     */
    static public void ComServerInfoList(Context mContext, String id, String listType, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        // ComServerInfoList and ComProductList call the same getComServerList service with the
        // same keys. They differ only in response class and page-size constant; which kind of list
        // comes back depends on the listType the caller passes.
        P.addNameAndValue("size", ComServerInfoListBean.PAGE_SIZE + "");
        P.addNameAndValue("companyCode", id + "");
        P.addNameAndValue("listType", listType + "");
        WebTask mTaskGet = new WebTask(mContext, ComServerInfoListBean.class, "http://api.example:8092/xtcms/qtbCompanyInterface.do?service=getComServerList", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 企业产品列表
     */
    static public void ComProductList(Context mContext, String id, String listType, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("page", page + "");
        // Uses ComProductListBean.PAGE_SIZE, so product pages may hold a different count than
        // service pages.
        P.addNameAndValue("size", ComProductListBean.PAGE_SIZE + "");
        P.addNameAndValue("companyCode", id + "");
        P.addNameAndValue("listType", listType + "");
        WebTask mTaskGet = new WebTask(mContext, ComProductListBean.class, "http://api.example:8092/xtcms/qtbCompanyInterface.do?service=getComServerList", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 产品购买
     */
    static public void ComProductOrder(Context mContext, String productId, String address, String totalPrice, int buyNum, String other,
        WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // The total price arrives as a string from the caller and is sent unchanged; nothing here
        // computes or checks it against buyNum. Address and extra notes go under sendAddrs and
        // detail.
        P.addNameAndValue("productId", productId + "");
        // ownerId is the signed-in user placing the order.
        P.addNameAndValue("ownerId", LoginBean.getPersonId() + "");
        P.addNameAndValue("sendAddrs", address + "");
        P.addNameAndValue("totalPrice", totalPrice + "");
        P.addNameAndValue("buyNum", buyNum + "");
        P.addNameAndValue("detail", other + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlProductOrder, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 企业信息
     */
    static public void ComServerDetailBean(Context mContext, String companyCode, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // The company card request carries the viewer's personId with the companyCode.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("companyCode", companyCode + "");
        WebTask mTaskGet = new WebTask(mContext, ComServerInfoDetailBean.class, "http://api.example:8092/xtcms/qtbCompanyInterface.do?service=getCompanyCard", P.formatParams(), mCallBack,
                what);
        mTaskGet.start();
    }

    /**
     * 获取更新信息
     */
    static public void AppGetUpdateInfo(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // oldVersion is the running app's version name and appType is always "android".
        // GetUpdateInfo calls the same URL with no parameters.
        P.addNameAndValue("oldVersion", SystemParamsUtils.getAppVersonName(mContext) + "");
        P.addNameAndValue("appType", "android" + "");
        WebTask mTaskGet = new WebTask(mContext, UpdateBean.class, "http://api.example:8092/xtcms/qtbAuthInterface.do?service=getAppUpdateInfo", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 用户登陆
     */
    static public void UserLogin(Context mContext, String name, String passord, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Name and password travel as param1 and param2 exactly as typed.
        P.addNameAndValue("param1", name + "");
        P.addNameAndValue("param2", passord + "");
        // 签名：MD5(用户名 + 密码 + 盐)
        P.addNameAndValue("param3", MD5.getMD5ofStr(name + passord + "LOGIN_SIGN_SALT"));
        // param3, added above, is the MD5 of the name, the password and the fixed suffix joined
        // with no separator, in that order. Any change to the order, the separator or the suffix
        // changes the value sent. A null name becomes "null" inside the hashed text.
        WebTask mWebTask = new WebTask(mContext, LoginBean.class, "http://api.example:8092/xtcms/qtbAuthInterface.do?service=accessApp", P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 发送验证码请求
     */
    static public void UserSendMsgCode(Context mContext, String mobile, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Only the phone number is sent; the reply type is the generic UserActBean.
        P.addNameAndValue("phone", mobile + "");
        WebTask mWebTask = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlMsgcode, P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 注册验证码验证请求
     */
    static public void UserRegistPostCode(Context mContext, String mobile, String msgcode, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Code verification uses param1 for the mobile number and param2 for the code, the same
        // layout as UserFindPassword below.
        P.addNameAndValue("param1", mobile + "");
        P.addNameAndValue("param2", msgcode + "");
        WebTask mWebTask = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlRegPostMsgcode, P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 忘记密码，验证码发送请求
     */
    static public void UserSendForgetMsgCode(Context mContext, String mobile, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Same request shape as UserSendMsgCode, but sent to the forgotten-password code URL.
        P.addNameAndValue("phone", mobile + "");
        WebTask mWebTask = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlUserForgetMsgcode, P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 忘记密码，验证码,密码修改请求
     */
    static public void UserFindPassword(Context mContext, String mobile, String msgCode, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // The password reset step sends only the mobile number and the code.
        P.addNameAndValue("param1", mobile + "");
        P.addNameAndValue("param2", msgCode + "");
        WebTask mWebTask = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlUserFindPassword, P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 用户注册
     */
    static public void UserRegist(Context mContext, String name, String passord, String code, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Registration uses c_-prefixed keys and a separate URL path outside the service=...
        // endpoints, and its reply is read into UserRegistBean.
        P.addNameAndValue("c_tel", name + "");
        P.addNameAndValue("c_passwd", passord + "");
        P.addNameAndValue("c_code", code + "");
        WebTask mWebTask = new WebTask(mContext, UserRegistBean.class, "http://api.example:8092/xtcms/userLoginOrReg", P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 用户重设密码
     */
    static public void UserReSetPassword(Context mContext, String userid, String passordOld, String passwordNew, WebTaskCallback mCallBack,
        int what) {
        WebParamsUtils P = new WebParamsUtils();
        // param1 is the user id, param2 the old password and param3 the new one, sent in plain
        // form with no signature.
        P.addNameAndValue("param1", userid + "");
        P.addNameAndValue("param2", passordOld + "");
        P.addNameAndValue("param3", passwordNew + "");
        WebTask mWebTask = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlResetPassword, P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 用户信息修改
     */
    static public void UserEditInfo(Context mContext, String fieldName, String value, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // fieldName chooses the profile field and fieldValue carries its new text, so one URL
        // serves every single-field edit.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("fieldName", fieldName + "");
        P.addNameAndValue("fieldValue", value + "");
        WebTask mWebTask = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlUserInfoModify, P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 用户信息修改
     */
    static public void UserEditInfo(Context mContext, String name, String area, String sign, String sex, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // After the signed-in personId, this overload adds four fieldName/fieldValue pairs in the
        // order name, area, signStr, sex, all to the same URL as the single-field overload.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");

        P.addNameAndValue("fieldName", "name");
        P.addNameAndValue("fieldValue", name + "");

        P.addNameAndValue("fieldName", "area");
        P.addNameAndValue("fieldValue", area + "");

        P.addNameAndValue("fieldName", "signStr");
        P.addNameAndValue("fieldValue", sign + "");

        P.addNameAndValue("fieldName", "sex");
        P.addNameAndValue("fieldValue", sex + "");

        WebTask mWebTask = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlUserInfoModify, P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * 收藏列表
     */
    static public void UserFavList(Context mContext, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Favorites come back as a post list, so they reuse WeiboListBean and its PAGE_SIZE.
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", WeiboListBean.PAGE_SIZE + "");
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, WeiboListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getPersonCollectDynamic", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 订单列表
     */
    static public void OrderOrderList(Context mContext, int status, int page, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("page", page + "");
        P.addNameAndValue("size", OrderListBean.PAGE_SIZE + "");
        // The int status is sent under the key orderStatu; for example, status 2 becomes "2".
        P.addNameAndValue("orderStatu", status + "");
        WebTask mTaskGet = new WebTask(mContext, OrderListBean.class, "http://api.example:8092/xtcms/qtbOrderInterface.do?service=loadOrders", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 订单物流
     */
    static public void OrderGetWuliu(Context mContext, String orderId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // The orderId argument is sent as orderNum, and the URL comes from
        // OrderGetWuliuBean.serverUrl.
        P.addNameAndValue("orderNum", orderId + "");
        WebTask mTaskGet = new WebTask(mContext, OrderGetWuliuBean.class, OrderGetWuliuBean.serverUrl, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 确认收货
     */
    static public void OrderReceivedGoods(Context mContext, String orderId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Confirming receipt sends the signed-in personId with the order number.
        P.addNameAndValue("personId", LoginBean.getPersonId() + "");
        P.addNameAndValue("orderNum", orderId + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlOrderReceivedGoods, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 开启服务的城市列表
     */
    static public void CityList(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // No parameters; the opened-city list is the same for every user.
        WebTask mWebTask = new WebTask(mContext, CityListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getOpenedCity", P.formatParams(), mCallBack, what);
        mWebTask.start();
    }

    /**
     * Banner获取
     */

    static public void HomeGetBanner(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Banners are requested with an empty parameter set from a path outside the service=...
        // endpoints.
        WebTask mWebTask = new WebTask(mContext, BannerListBean.class, "http://api.example:8092/xtcms/getFirstPageAds", P.formatParams(), mCallBack, what);
        mWebTask.start();
    }
    /**
     * 大分类获取
     */

    static public void HomeGetBigTypes(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Like HomeGetBanner, this sends no parameters.
        WebTask mWebTask = new WebTask(mContext, TypeListBean.class, "http://api.example:8092/xtcms/getBigTypes", P.formatParams(), mCallBack, what);
        mWebTask.start();
    }
    /**
     * 获取广播小喇叭
     */

    static public void PushGegMsg(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Here the key takes the selected city's cityid, while the other city-based methods use
        // areaid. The fallback is still CityListDate.INIT_AREAID.
        P.addNameAndValue("c_city_ids", BaseApp.sCityData == null ? CityListDate.INIT_AREAID : BaseApp.sCityData.cityid);
        WebTask mTaskGet = new WebTask(mContext, PushMsgListBean.class, "http://api.example:8092/xtcms/getPushMessage", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 版本更新获取
     */
    static public void GetUpdateInfo(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Same URL as AppGetUpdateInfo, but no oldVersion or appType is sent.
        WebTask mTaskGet = new WebTask(mContext, UpdateBean.class, "http://api.example:8092/xtcms/qtbAuthInterface.do?service=getAppUpdateInfo", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 获取Im消息
     */
    static public void getMsgList(Context mContext, String userId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // The userId argument is sent as toId, so the list holds messages addressed to that user.
        // As with the other chat calls, the value is passed without the + "" conversion.
        P.addNameAndValue("toId", userId);
        WebTask mTaskGet = new WebTask(mContext, WeiboMsgListBean.class, "http://api.example:8092/xtcms/chat.do?m=getAllMyChatReport", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 获取未读消息
     */
    static public void getUnreadMsg(Context mContext, String userId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Unread counts are keyed by toId only, so this is one total for that user rather than a
        // count per sender.
        P.addNameAndValue("toId", userId);
        WebTask mTaskGet = new WebTask(mContext, IMessageUnreadMsgData.class, "http://api.example:8092/xtcms/chat.do?m=getTotolUnReadNum", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 获取最新消息
     */
    static public void getNewMsg(Context mContext, String fromId, String userId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // fromId is the other party and toId the user. The same pair is used by getHistroyMsg.
        P.addNameAndValue("fromId", fromId);
        P.addNameAndValue("toId", userId);
        WebTask mTaskGet = new WebTask(mContext, IMessageListBean.class, "http://api.example:8092/xtcms/chat.do?m=recieveMsg", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 获取历史消息
     */
    static public void getHistroyMsg(Context mContext, String fromId, String userId, String page, String size, WebTaskCallback mCallBack,
        int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("fromId", fromId);
        P.addNameAndValue("toId", userId);
        // page and size arrive as strings and are sent as given, so the caller chooses the paging;
        // null values are not converted to "null".
        P.addNameAndValue("page", page);
        P.addNameAndValue("size", size);
        WebTask mTaskGet = new WebTask(mContext, IMessageListBean.class, "http://api.example:8092/xtcms/chat.do?m=getChatRecord", P.formatParams(), mCallBack,
                what);
        mTaskGet.start();
    }

    /**
     * 发送消息
     */
    static public void sendMsg(Context mContext, String userId, String userName, String toId, String toName, String content,
        WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // The sender's id and name and the receiver's id and name are all supplied by the caller,
        // not read from LoginBean.
        P.addNameAndValue("fromId", userId);
        P.addNameAndValue("fromName", userName);
        P.addNameAndValue("toId", toId);
        P.addNameAndValue("toName", toName);
        P.addNameAndValue("content", content);
        WebTask mTaskGet = new WebTask(mContext, IMessageSendData.class, "http://api.example:8092/xtcms/chat.do?m=sendMsg", P.formatParams(), mCallBack,
                what);
        mTaskGet.start();
    }
    /**
     * 获取收货地址
     */
    static public void getReceiptAdd(Context mContext, String userId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // The userId argument is sent as personId; this method does not use the signed-in id.
        P.addNameAndValue("personId", userId);
        WebTask mTaskGet = new WebTask(mContext, ReceiptAddListBean.class, "http://api.example:8092/xtcms/qtbPersonInterface.do?service=getReceiptPlace", P.formatParams(), mCallBack,
                what);
        mTaskGet.start();
    }
    /**
     * 设置收货地址
     */
    static public void setReceiptAdd(Context mContext, String userId, String addrId, String realName, String phoneNumber, String postCode,
        String addrDetail, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("personId", userId);
        // addrId is added only when non-null, so a null sends no addrId key while an empty string
        // is still sent.
        if (addrId != null) {
            P.addNameAndValue("addrId", addrId);
        }
        // Name, phone, post code and address detail are always sent, each passed as given without
        // string conversion.
        P.addNameAndValue("realName", realName);
        P.addNameAndValue("phoneNumber", phoneNumber);
        P.addNameAndValue("postCode", postCode);
        P.addNameAndValue("addrDetail", addrDetail);
        WebTask mTaskGet = new WebTask(mContext, ReceiptAddData.class, "http://api.example:8092/xtcms/qtbPersonInterface.do?service=setReceiptPlace", P.formatParams(), mCallBack,
                what);
        mTaskGet.start();
    }
    /**
     * 更多频道列表
     */
    static public void MoreOtherList(Context mContext, String channelId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Always asks for page 1 with MoreListBean.PAGE_SIZE, so this list never goes past its
        // first page.
        P.addNameAndValue("page", 1 + "");
        P.addNameAndValue("size", MoreListBean.PAGE_SIZE + "");
        P.addNameAndValue("groupCode", BaseApp.sCityData == null ? CityListDate.INIT_AREAID : BaseApp.sCityData.areaid);
        P.addNameAndValue("channelId", channelId + "");
        WebTask mTaskGet = new WebTask(mContext, MoreListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getChannelList", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 品牌墙
     */
    static public void WallComList(Context mContext, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Only a size and the area are sent; there is no page key. The area uses the same
        // INIT_AREAID fallback as HomeGetList.
        P.addNameAndValue("size", WallComListBean.PAGE_SIZE + "");
        P.addNameAndValue("areaId", BaseApp.sCityData == null ? CityListDate.INIT_AREAID : BaseApp.sCityData.areaid);
        WebTask mTaskGet = new WebTask(mContext, WallComListBean.class, "http://api.example:8092/xtcms/qtbInterface.do?service=getBrandWall", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 群组列表
     */
    static public void ChatGroupList(Context mContext, String personId, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // personId comes from the argument, not from LoginBean, so the caller chooses whose groups
        // are listed.
        P.addNameAndValue("personId", personId + "");
        WebTask mTaskGet = new WebTask(mContext, ChatGroupListBean.class, "http://api.example:8092/xtcms/qtbIMInterface.do?service=getMyChatGroup", P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
    /**
     * 创建群组
     */
    static public void ChatGroupCreatGroup(Context mContext, String groupName, String desc, boolean isPublic, boolean isApproval,
        String[] members, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("groupName", groupName + "");
        P.addNameAndValue("ownerPersonId", LoginBean.getPersonId() + "");
        // owner is the signed-in user's name from LoginBean.getInstance().getHuanUserName(), sent
        // next to the numeric ownerPersonId.
        P.addNameAndValue("owner", LoginBean.getInstance().getHuanUserName() + "");
        P.addNameAndValue("desc", desc + "");
        // The booleans become "true" or "false" through string concatenation.
        P.addNameAndValue("isPublic", isPublic + "");
        P.addNameAndValue("isApproval", isApproval + "");
        StringBuilder membersStr = new StringBuilder();
        // members.length is read without a null check, so members must not be null.
        int l = members.length;
        for (int i = 0; i < l; i++) {
            // A comma goes after every entry except the last: {"a","b","c"} gives "a,b,c", a
            // single entry gives just that entry, and an empty array gives "".
            membersStr.append(members[i]).append(i == l - 1 ? "" : ",");
        }
        P.addNameAndValue("members", membersStr.toString() + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlGroupCreatGroup, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 群成员列表
     */
    static public void ChatGroupMemberList(Context mContext, String groupIdOfHX, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("groupIdOfHX", groupIdOfHX + "");
        WebTask mTaskGet = new WebTask(mContext, ChatGroupMembersListBean.class, "http://api.example:8092/xtcms/qtbIMInterface.do?service=getChatGroupMembers", P.formatParams(),
                mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 删除群成员
     */
    static public void ChatGroupDeleteMember(Context mContext, String groupId, String groupIdOfHX, String personIds, String usernameOfHx,
        WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("groupId", groupId + "");
        // Removal sends both the server's groupId and groupIdOfHX, plus personIds and usernameOfHx
        // as the caller formatted them. operatorId is the signed-in user.
        P.addNameAndValue("groupIdOfHX", groupIdOfHX + "");
        P.addNameAndValue("personIds", personIds + "");
        P.addNameAndValue("usernameOfHx", usernameOfHx + "");
        P.addNameAndValue("operatorId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlGroupDeleteMember, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 删除群
     */
    static public void ChatGroupDeleteGroup(Context mContext, String groupId, String groupIdOfHX, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        // Deleting a group sends both group ids with the signed-in user as operatorId.
        P.addNameAndValue("groupId", groupId + "");
        P.addNameAndValue("groupIdOfHX", groupIdOfHX + "");
        P.addNameAndValue("operatorId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlGroupDeleteGroup, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }

    /**
     * 添加成员
     */
    static public void ChatGroupAddMember(Context mContext, String groupIdOfHX, String[] members, WebTaskCallback mCallBack, int what) {
        WebParamsUtils P = new WebParamsUtils();
        P.addNameAndValue("groupIdOfHX", groupIdOfHX + "");
        StringBuilder membersStr = new StringBuilder();
        // members is joined the same way as in ChatGroupCreatGroup, so a null array fails at
        // length and an empty one sends "".
        int l = members.length;
        for (int i = 0; i < l; i++) {
            membersStr.append(members[i]).append(i == l - 1 ? "" : ",");
        }
        // The joined members go under personIds, not members, and the group is identified by
        // groupIdOfHX alone.
        P.addNameAndValue("personIds", membersStr.toString() + "");
        P.addNameAndValue("operatorId", LoginBean.getPersonId() + "");
        WebTask mTaskGet = new WebTask(mContext, UserActBean.class, UserActBean.serverUrlGroupAddMember, P.formatParams(), mCallBack, what);
        mTaskGet.start();
    }
}
