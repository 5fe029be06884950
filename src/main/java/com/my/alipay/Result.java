package com.my.alipay;

import android.text.TextUtils;

import com.zaldevia.app.R;
import com.my.base.BaseApp;

/**
 * 支付宝支付结果，解析PayTask.pay返回的 resultStatus={…};memo={…};result={…}
 */
public class Result {
	/** 9000 支付成功，8000 等待确认，6001 支付未完成 */
	public static final String STATUS_SUCCESS = "9000";
	public static final String STATUS_WAITING = "8000";
	public static final String STATUS_UNFINISHED = "6001";

	private String resultStatus;
	private String memo;

	/**
	 * rawResult可为null或任意字符串，解析不到的部分为空串
	 */
	public Result(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
	}

	private static String getValue(String content, String key) {
		if (content == null) {
			return "";
		}
		String prefix = key + "={";
		for (String part : content.split(";")) {
			part = part.trim();
			if (part.startsWith(prefix) && part.endsWith("}")) {
				return part.substring(prefix.length(), part.length() - 1);
			}
		}
		return "";
	}

	/**
	 * 给用户看的支付结果：已知状态用固定文字，其它状态用memo，没有memo时为“支付失败”
	 */
	public String getResult() {
		if (STATUS_SUCCESS.equals(resultStatus)) {
			return BaseApp.getInstance().getString(R.string.alipay_success);
		} else if (STATUS_WAITING.equals(resultStatus)) {
			return BaseApp.getInstance().getString(R.string.alipay_waiting);
		} else if (STATUS_UNFINISHED.equals(resultStatus)) {
			return BaseApp.getInstance().getString(R.string.alipay_unfinished);
		} else if (!TextUtils.isEmpty(memo)) {
			return memo;
		}
		return BaseApp.getInstance().getString(R.string.alipay_fail);
	}
}
