/*
 * Holds push messages parsed from the "android_push" array of a JSON response, and also serves as
 * a bounded list saved to its own file. parsePushMsgListBean builds a standalone result.
 * getInstance returns a shared instance, read from the cache file or created empty. AddPushMsg
 * changes that list and saves it, and checkedIsMsgExist compares entries by c_ids.
 */
package com.zaldevia.app.bean;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgListBean extends BaseBean {

	public final static String methodName = "getPushMessage";
	public final static String serverUrl = "http://api.example:8092/cms/" + methodName;

	private static final long serialVersionUID = 8328429990037945332L;

	private static PushMsgListBean mListBean;

	public ArrayList<PushMsgListData> list = new ArrayList<PushMsgListData>();

	private static final int MAX_COUNTS = 10;

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/pushmsglist.drarenix";

	/**
	 * Every construction, except those of parsePushMsgListBean, replaces the instance getInstance
	 * hands out.
	 */
	private PushMsgListBean() {
		mListBean = this;
	}

	/**
	 * A null input or malformed JSON returns null, and a missing or non-array "android_push" gives
	 * an empty list. Elements that PushMsgListData.parseListDate cannot parse are skipped.
	 */
	public static PushMsgListBean parsePushMsgListBean(String resultData) {

		PushMsgListBean data = null;
		if (resultData == null) {
			return data;
		}

		try {
			JSONObject json = new JSONObject(resultData);
			PushMsgListBean recent = mListBean;
			data = new PushMsgListBean();
			mListBean = recent;// 解析结果不替换最近消息

			JSONArray array = json.optJSONArray("android_push");
			if (array != null) {
				int count = array.length();

				for (int i = 0; i < count; i++) {
					// Each element is passed on as text, so it is parsed again as its own JSON
					// object.
					String ret = array.getString(i);

					PushMsgListData dataMsg = PushMsgListData
							.parseListDate(ret);
					if (dataMsg != null) {
						data.list.add(dataMsg);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * The file is read only while no instance exists; after that the in-memory instance is
	 * returned even if the file changes.
	 */
	public static PushMsgListBean getInstance() {

		if (mListBean == null) {
			mListBean = getFromCache();
		}

		if (mListBean == null) {
			mListBean = new PushMsgListBean();
		}

		return mListBean;
	}

	public static PushMsgListBean getFromCache() {
		PushMsgListBean data = (PushMsgListBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
		return data;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

	/**
	 * A null argument returns true; otherwise any entry with an equal c_ids counts as a match.
	 */
	public boolean checkedIsMsgExist(PushMsgListData bean) {
		if (bean != null) {
			int count = list.size();
			for (int i = 0; i < count; i++) {
				PushMsgListData data = list.get(i);
				if (data.c_ids.equals(bean.c_ids)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * With MAX_COUNTS 10, adding the tenth entry removes the oldest and leaves nine, and the full
	 * object is written to the file each time.
	 */
	public void AddPushMsg(PushMsgListData data) {
		list.add(data);
		if (list.size() >= MAX_COUNTS) {
			list.remove(0);
		}
		save();
	}
}
