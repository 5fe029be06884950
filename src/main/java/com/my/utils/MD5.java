/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 uppercase hex characters, and returns an empty
 * string if hashing throws.
 */
package com.my.utils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * @return UTF-8文本的MD5，大写十六进制
	 */
	public static String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
