/*
 * Static helpers that test and convert strings: input checks, number parsing, emoji handling, chat
 * emotion markup, splitting and image URLs. Null text gives a neutral result (false, 0, "", an
 * empty list, or null from replaceNormalUrl) instead of an exception. Emoji checks walk the string
 * by code point, so a surrogate pair is judged as one character.
 */
package com.obnovan.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的判断与转换
 */
public class StringUtil {

	/**
	 * Matches a tag whose src is all digits; isContainDigitEmoction uses find(), so the tag can
	 * sit anywhere in the text.
	 */
	private static final Pattern DIGIT_EMOTION = Pattern.compile("<img src=\"\\d+\">");
	/**
	 * DOTALL lets the second group take the rest of the text, even across line breaks.
	 */
	private static final Pattern LEADING_DIGITS = Pattern.compile("^(\\d+)(.*)$", Pattern.DOTALL);

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 转为int，小数取整数部分，不是数字时为0
	 */
	public static int string2int(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		try {
			// trim() lets " 42 " parse as 42.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			// Non-integers go through the double parse, and the cast cuts toward zero: "12.7"
			// gives 12, "-3.9" gives -3, and "3000000000" is capped at Integer.MAX_VALUE.
			return (int) string2Double(str);
		}
	}

	/**
	 * 转为double，不是数字时为0
	 */
	public static double string2Double(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isNumeric(String str) {
		// Only unsigned runs of digits pass: "-1" and "1.5" are false, and " 12 " is true after
		// trimming.
		return !isEmpty(str) && str.trim().matches("\\d+");
	}

	/**
	 * 身份证号：15位数字，或17位数字加一位数字或X
	 */
	public static boolean isIdNumber(String str) {
		// Only length and characters are checked. matches() needs the whole string to fit, and a
		// lowercase x is accepted too.
		return str != null && str.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/** 是否含空白字符（空格、换行、制表符） */
	public static boolean isContainBlank(String str) {
		return str != null && Pattern.compile("\\s").matcher(str).find();
	}

	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s", "");
	}

	/** 是否含系统表情（emoji）字符 */
	public static boolean isContainEmoji(Context context, String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); ) {
			int codePoint = str.codePointAt(i);
			if (isEmojiCharacter(codePoint)) {
				return true;
			}
			// Advances by the code point's char count, which is 2 for a surrogate pair, so a pair
			// is never split.
			i += Character.charCount(codePoint);
		}
		return false;
	}

	/** 去掉系统表情（emoji）字符 */
	public static String replaceEmoji(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < str.length(); ) {
			int codePoint = str.codePointAt(i);
			if (!isEmojiCharacter(codePoint)) {
				builder.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return builder.toString();
	}

	private static boolean isEmojiCharacter(int codePoint) {
		// Any code point from 0x10000 up counts, so every supplementary-plane character is treated
		// as emoji, along with the two listed ranges and the three single code points.
		return codePoint >= 0x10000
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
				|| codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F;
	}

	/**
	 * 是否含资源id表示的表情图片，如&lt;img src="2130837504"&gt;
	 */
	public static boolean isContainDigitEmoction(String str) {
		return str != null && DIGIT_EMOTION.matcher(str).find();
	}

	/**
	 * 聊天内容中"/IMG"之后的一段：开头的数字是表情编号，换成表情图片，其余文字不变
	 */
	public static String subString(String str) {
		if (str == null) {
			return "";
		}
		Matcher matcher = LEADING_DIGITS.matcher(str);
		if (matcher.matches()) {
			// "12abc" becomes <img src="a12">abc; text that does not start with a digit comes back
			// unchanged.
			return "<img src=\"a" + matcher.group(1) + "\">" + matcher.group(2);
		}
		return str;
	}

	/**
	 * 按分隔符拆分，如"2016-05-01"按"-"拆为[2016, 05, 01]；空串得到空列表
	 */
	public static List<String> stringToList(String str, String separator) {
		List<String> list = new ArrayList<String>();
		if (isEmpty(str)) {
			return list;
		}
		// Pattern.quote makes the separator literal, so "." or "|" splits as written. split drops
		// trailing empty items, so "a,b,," with "," gives [a, b].
		for (String item : str.split(Pattern.quote(separator))) {
			list.add(item);
		}
		return list;
	}

	/**
	 * 去掉七牛图片处理参数（?imageView2/...、?imageMogr2/...），得到原图地址
	 */
	public static String replaceNormalUrl(String url, Activity activity) {
		if (url == null) {
			return null;
		}
		// Everything from the first "?image" on is cut off, together with the rest of the query; a
		// URL without it comes back as it is.
		int index = url.indexOf("?image");
		return index >= 0 ? url.substring(0, index) : url;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The caller gets "" when the package lookup fails.
			return "";
		}
	}
}
