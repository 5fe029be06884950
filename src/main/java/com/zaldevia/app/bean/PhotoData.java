/*
 * Describes one image by a local path, a web address or both.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

//图片数据
public class PhotoData extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String content;
	public String path;// 图片本地路径
	public String urlOnWeb;

	public String getUrlStr() {
		if (!TextUtils.isEmpty(path)) {
			return "file://" + path;
		}
		return urlOnWeb;
	}

}
