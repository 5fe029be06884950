/*
 * Parses person-list responses into a total and a list of FriendsListData, supports appending
 * further pages, and caches the bean in a fixed file. hasMore works its answer out from the list
 * size and total on each call, so addListBean only has to keep total current. Nothing in this
 * class reads the LIST_TYPE_ strings.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表
 */
public class FriendsListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.api.example:8092/xtcms/qtbInterface.do?service=searchPerson";

	public static final String serverUrlCompanyList = "http://service.api.example:8092/xtcms/qtbPersonInterface.do?service=getListOfPerson";

	// 获取个人信息
	public static final String serverUrlPersonData = "http://service.api.example:8092/xtcms/qtbPersonInterface.do?service=getPersonDetail";

	public static final String serverUrlPersonList = "http://service.api.example:8092/xtcms/qtbPersonInterface.do?service=getListOfPerson";

	public static final String methodName = "qtbInterface.do?service=searchPerson";

	// 关注的人
	public static final String LIST_TYPE_CARE_PERSON = "carePersonList";

	// 关注的公司
	public static final String LIST_TYPE_CARECOM = "careCompanyList";

	// 好友
	public static final String LIST_TYPE_FRIENDS = "friendList";

	// 关注了我的人
	public static final String LIST_TYPE_FANS = "fansList";

	// 企业员工
	public static final String LIST_TYPE_COMPANY = "companyPersonList";

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/friendslist.drarenix";

	public int total;// "total": 1,

	public ArrayList<FriendsListData> list = new ArrayList<FriendsListData>();

	/**
	 * Returns null for empty text or for any JSONException, such as a missing total or rows key.
	 * When parseBaseCodeMsg returns false the bean keeps total 0 and an empty list, so hasMore is
	 * false.
	 */
	public static FriendsListBean parse(String json) {

		if (TextUtils.isEmpty(json)) {

			return null;
		} else {
			try {
				JSONObject data = new JSONObject(json);
				FriendsListBean bean = new FriendsListBean();
				if (bean.parseBaseCodeMsg(data)) {
					bean.total = data.getInt("total");
					JSONArray listArray = data.getJSONArray("rows");
					int len = listArray.length();
					for (int i = 0; i < len; i++) {
						FriendsListData infoData = FriendsListData
								.parseListDate(listArray.getString(i));
						if (infoData != null) {
							bean.list.add(infoData);
						}
					}
					return bean;
				}
				return bean;
			} catch (final JSONException e) {
				e.printStackTrace();

				return null;
			}
		}
	}

	/**
	 * A null from the cache is returned as it is.
	 */
	public static FriendsListBean getFromCache() {
		FriendsListBean bean = (FriendsListBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
		return bean;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

	/**
	 * More pages follow while fewer rows than total are in.
	 */
	public boolean hasMore() {
		// With total 25 and 10 items loaded this gives true. After further pages of 10 and 5
		// items, 25 is not below 25, so it gives false.
		return list.size() < total;
	}

	/**
	 * Appends the other bean's items and takes its total.
	 */
	public void addListBean(FriendsListBean bean) {
		list.addAll(bean.list);
		// Taking the incoming total instead of summing keeps total as the overall count that
		// hasMore compares against.
		total = bean.total;
	}
}
