/*
 * Small stateless helpers: counting pages in a paged list, formatting distance text, converting
 * Chinese characters to pinyin and hiding the soft keyboard.
 */
package com.zaldevia.app.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class Utils {

	/**
	 * @return 已加载的页数
	 */
	public static int countCurrentPage(int listSize, int pageSize) {
		// Ceiling division. For example, 25 items at 10 per page gives (25 + 9) / 10 = 3 pages. A
		// pageSize of 0 throws ArithmeticException.
		return (listSize + pageSize - 1) / pageSize;
	}

	/**
	 * 距离文字：1000米以内用米，以上用公里
	 */
	public static String getDistanceM(int distance) {
		if (distance <= 1000) {
			return distance + "米";
		}
		// Rounds to one decimal place of a kilometre. For 1234 m, 12.34 rounds to 12 and becomes
		// 1.2, shown as "1.2公里". For 2000 m the result 2.0 is trimmed to "2公里".
		double d = Math.round((double) distance / 100) / 10.0;
		String ds = d + "";
		return ds.endsWith(".0") ? ds.substring(0, ds.indexOf(".")) + "公里" : ds + "公里";
	}

	/**
	 * 汉字转小写拼音，其他字符不变
	 */
	public static String HanyuToPinyin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			try {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// Characters with several readings take the first one. Characters that are not
				// Chinese yield null and are copied unchanged.
				sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
			} catch (Exception e) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static void hideInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
