/*
 * Sends HTTP POST requests and returns the response body as UTF-8 text, or null on failure.
 * Parameters arrive as maps with "name" and "value" keys. getStringFromUrl turns them into a
 * URL-encoded form body. getStringFromUrlAndPostFile builds a multipart body from them, plus file
 * parts whose value is a file path. Both hand the bytes to post and turn any exception into a
 * logged null.
 */
package com.my.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * HTTP请求：表单POST和带文件的multipart POST，返回应答文本，出错返回null
 */
public class WebResourceUtils {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 20000;
	private static final String BOUNDARY = "----zaldevia7d4a6d158c9";

	public static String getStringFromUrl(String url, ArrayList<HashMap<String, String>> params) {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				for (HashMap<String, String> map : params) {
					// Pairs are joined with & and each side is URL-encoded, so name a with value 1
					// and name b with value x y give a=1&b=x+y; a null value is sent empty.
					if (body.length() > 0) body.append('&');
					body.append(URLEncoder.encode(map.get("name") + "", "UTF-8")).append('=')
							.append(URLEncoder.encode(map.get("value") == null ? "" : map.get("value"), "UTF-8"));
				}
			}
			LogUtil.i("post " + url + " " + body);
			return post(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			LogUtil.e("getStringFromUrl " + url + " : " + e);
			return null;
		}
	}

	public static String getStringFromUrlAndPostFile(String url, ArrayList<HashMap<String, String>> params,
			ArrayList<HashMap<String, String>> files) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (params != null) {
				for (HashMap<String, String> map : params) {
					write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + map.get("name") + "\"\r\n\r\n"
							+ (map.get("value") == null ? "" : map.get("value")) + "\r\n");
				}
			}
			if (files != null) {
				for (HashMap<String, String> map : files) {
					File file = new File(map.get("value"));
					byte[] data = Byte_File_Object.getBytesFromFile(file);
					// Files whose bytes come back null are left out of the body without notice.
					if (data == null) continue;
					write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + map.get("name") + "\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					body.write(data);
					write(body, "\r\n");
				}
			}
			// The closing boundary ends with two dashes and is written even when no part was
			// added.
			write(body, "--" + BOUNDARY + "--\r\n");
			return post(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
		} catch (Exception e) {
			LogUtil.e("getStringFromUrlAndPostFile " + url + " : " + e);
			return null;
		}
	}

	private static void write(ByteArrayOutputStream out, String text) throws Exception {
		out.write(text.getBytes("UTF-8"));
	}

	private static String post(String url, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200, including other 2xx codes, yields null without the body
			// being read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				result.write(buf, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			// Runs whether the method returns or throws, so the connection is released in both
			// cases.
			conn.disconnect();
		}
	}
}
