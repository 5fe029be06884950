/*
 * Keeps a small list of received push messages as a process-wide instance, saved to a fixed file
 * through ObjectCacheUtils. getInstance reads the instance from that file the first time it is
 * needed, or creates an empty one when the read yields null. checkedIsMsgExist looks up a message
 * by c_ids, and AddPushMsg adds an entry, trims the oldest one and writes the whole object back.
 */
package com.zaldevia.app.bean;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

public class PushMsgCacheBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	private static PushMsgCacheBean mListBean;

	private ArrayList<PushMsgListData> list = new ArrayList<PushMsgListData>();

	private static final int MAX_COUNTS = 10;

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/pushmsgcache.drarenix";

	private PushMsgCacheBean() {
		mListBean = this;
	}

	public static PushMsgCacheBean getInstance() {
		
		if (mListBean == null) {
			mListBean = getFromCache();
		}

		if (mListBean == null) {
			mListBean = new PushMsgCacheBean();
		}

		return mListBean;
	}

	public static PushMsgCacheBean getFromCache() {
		PushMsgCacheBean data = (PushMsgCacheBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
		return data;
    }

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

	/**
	 * Matches on c_ids only, and a null argument counts as already present.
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
	 * The trim happens after the add, so with MAX_COUNTS 10 the tenth add drops index 0 and leaves
	 * nine entries; every call rewrites the file.
	 */
	public void AddPushMsg(PushMsgListData data) {
		list.add(data);
		if (list.size() >= MAX_COUNTS) {
			list.remove(0);
		}
		save();
	}
}
