package com.my.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zaldevia.app.R;

/**
 * 支付宝支付：在后台线程调用PayTask.pay，把返回串交给调用者的Handler（what=MSG_PAY_RESULT，obj=返回串），
 * 调用者用Result解析。是否真的付款只以服务器的订单状态为准。
 */
public class AlipayUtil {
	/** 支付结果消息的what */
	public static final int MSG_PAY_RESULT = 1;

	Context mContext;

	public AlipayUtil(Context context) {
		mContext = context;
	}

	/**
	 * 为订单发起支付
	 * 
	 * @return false：无法发起（宿主不是Activity，或金额、订单号为空）
	 */
	public boolean payforOrder(String totalPrice, String orderSn, final Handler handler) {
		if (!(mContext instanceof Activity) || handler == null || TextUtils.isEmpty(totalPrice)
				|| TextUtils.isEmpty(orderSn)) {
			return false;
		}
		final String orderInfo = getOrderInfo(totalPrice, orderSn);
		final PayTask payTask = new PayTask((Activity) mContext);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return payTask.pay(orderInfo);
			}

			@Override
			protected void onPostExecute(String result) {
				handler.sendMessage(handler.obtainMessage(MSG_PAY_RESULT, result));
			}
		}.execute();
		return true;
	}

	/**
	 * 订单信息：商户订单号、商品名称和金额（元）
	 */
	private String getOrderInfo(String totalPrice, String orderSn) {
		String subject = mContext.getString(R.string.alipay_subject);
		return "out_trade_no=\"" + orderSn + "\"&subject=\"" + subject + "\"&body=\"" + subject
				+ "\"&total_fee=\"" + totalPrice + "\"";
	}
}
