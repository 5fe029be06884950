/*
 * Stands in for the Umeng social-share panel (SDK not available): doShare() opens Android's own
 * ACTION_SEND chooser with the title, the text and the link.
 */
package com.zaldevia.app.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaldevia.app.R;

/**
 * 分享工具：{@code new UmengShareUtils(ctx).setShareContent(title, text).setShareUrl(url).doShare()}
 */
public class UmengShareUtils {
	private Context mContext;
	private String mTitle = "";
	private String mContent = "";
	private String mUrl = "";

	public UmengShareUtils(Context context) {
		mContext = context;
	}

	/**
	 * @param title
	 *            分享标题
	 * @param content
	 *            分享摘要
	 */
	public UmengShareUtils setShareContent(String title, String content) {
		mTitle = noNull(title);
		mContent = noNull(content);
		return this;
	}

	/**
	 * 列表页的分享：标题由栏目名和企业名组成，正文为摘要。
	 * 
	 * @param title
	 *            栏目名（如“企业资讯”）
	 * @param name
	 *            企业名
	 * @param content
	 *            摘要
	 */
	public UmengShareUtils setShareContent(String title, String name, String content) {
		String t = noNull(title);
		String n = noNull(name);
		if (t.length() > 0 && n.length() > 0) {
			t = t + " - " + n;
		} else {
			t = t + n;
		}
		return setShareContent(t, content);
	}

	/**
	 * @param url
	 *            分享链接，附在正文之后
	 */
	public UmengShareUtils setShareUrl(String url) {
		mUrl = noNull(url);
		return this;
	}

	/**
	 * 打开系统分享选择框。
	 */
	public void doShare() {
		StringBuilder text = new StringBuilder();
		if (mContent.length() > 0) {
			text.append(mContent);
		} else {
			text.append(mTitle);
		}
		if (mUrl.length() > 0) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(mUrl);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TITLE, mTitle);
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		Intent chooser = Intent.createChooser(send, mContext.getString(R.string.app_share));
		if (!(mContext instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(chooser);
	}

	private static String noNull(String s) {
		return TextUtils.isEmpty(s) ? "" : s;
	}
}
