/*
 * One order row read from a JSON object. parseListDate copies each field with optional reads, so
 * missing keys become empty strings or 0, and it takes the product image through the inherited
 * parsePhoto helper.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListData extends BaseBean {

	private static final long serialVersionUID = 879988897870965442L;

	/**
	 * Values of order_statu. Since optInt returns 0 for a missing key, an order without a status
	 * reads as STATUS_WAITPAY.
	 */
	public static final int STATUS_WAITPAY = 0;
	public static final int STATUS_WAITSEND = 1;
	public static final int STATUS_WAITRECEIV = 2;
	public static final int STATUS_DONE = 3;


	public String order_statu_name;

	public String detail;

	public String owner_name;

	public String product_id;

	public String product_price;

	public String sendTime;

	public int order_statu;

	public String product_img;

	public String buy_type_id;

	public String product_unit;

	public String companyCode;

	public String companyName;

	public String createtime;

	public String id;

	public String send_adds;

	public String product_title;

	public String buy_num;

	public String order_num;

	public String serial_num;

	public String owner_id;

	public String send_type_enname;

	public String totalPrice;

	public String isdel;

	public static OrderListData parseListDate(final String json) {
		// Null input returns null; text that is not a JSON object returns null through the catch.
		if (json == null) {
			return null;
		}
		OrderListData data = null;
		try {
			JSONObject jb = new JSONObject(json);
			data = new OrderListData();

			data.order_statu_name = jb.optString("order_statu_name");
			data.detail = jb.optString("detail");
			data.owner_name = jb.optString("owner_name");
			data.product_id = jb.optString("product_id");

			data.product_price = jb.optString("product_price");
			data.sendTime = jb.optString("sendTime");
			data.order_statu = jb.optInt("order_statu");
			data.product_img = parsePhoto(jb, "product_img");
			data.buy_type_id = jb.optString("buy_type_id");
			data.product_unit = jb.optString("product_unit");
			data.companyCode = jb.optString("companyCode");
			data.companyName = jb.optString("companyName");
			data.createtime = jb.optString("createtime");
			data.id = jb.optString("id");
			data.send_adds = jb.optString("send_adds");
			data.product_title = jb.optString("product_title");
			data.buy_num = jb.optString("buy_num");
			data.order_num = jb.optString("order_num");
			data.serial_num = jb.optString("serial_num");
			data.owner_id = jb.optString("owner_id");
			data.send_type_enname = jb.optString("send_type_enname");
			// Both prices are kept as text, with no numeric parsing here.
			data.totalPrice = jb.optString("totalPrice");
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}


}
