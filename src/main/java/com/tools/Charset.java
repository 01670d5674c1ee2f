package com.tools;

/**
 *  本类提供编码转换及空值过滤
 *
 */
public class Charset {

	public static String personalEncoding = "GBK";

	/**
	 * boolean 转换成 int，用数字 1 表示 true，0 表示 false
	 *
	 * @param b
	 *            --> int
	 */
	public static final int boolean2number(boolean b) {
		return !b ? 0 : 1;
	}

	/**
	 * 空串转 ""
	 *
	 * @param String
	 *            --> null 或 空白串 --> ""
	 */
	public static final String nullToEmpty(String str) {
		// Only null or blank input becomes ""; other strings come back untrimmed.
		if (str == null || str.trim().equals("")) {
			return "";
		}
		return str;
	}

	/**
	 * 空串转 " "
	 *
	 * @param String
	 *            --> null 或 空白串 --> " "
	 */
	public static final String nullToSpace(String str) {
		if (str == null || str.trim().equals("")) {
			return " ";
		}
		return str;
	}

	/**
	 * "true" 转换成 true，其他值（含 null）转换成 false，不区分大小写
	 *
	 * @param "true" 或 "false" 或 null --> boolean
	 */
	public static final boolean toBoolean(String str) {
		if (str == null) {
			return false;
		}
		// Case and surrounding blanks are ignored: " TRUE " gives true, while "1" or "yes" give
		// false.
		return str.toLowerCase().trim().equals("true");
	}

	/**
	 * 1 转换成 true，其他值转换成 false
	 *
	 * @param 1 --> true 或 其他 --> false
	 */
	public static final boolean toBoolean(int number) {
		return number == 1;
	}

	/**
	 * double 转换，null 或空白串返回 0.0
	 *
	 * @param String
	 *            --> double
	 */
	public static final double toDouble(String str) {
		if (str == null || str.trim().equals("")) {
			return 0.0;
		}
		// Other non-numeric text throws NumberFormatException; "NaN" yields Double.NaN, not 0.0.
		return Double.parseDouble(str);
	}

	/**
	 * 由ISO8859编码转换成中文（GBK）
	 *
	 * @param unicodeStr
	 *            ISO8859编码的java串
	 * @return 中文字符（GBK）， 异常时返回 null
	 */
	public static final String toGBK(String unicodeStr) {
		if (unicodeStr == null)
			return null;
		try {
			// Each ISO-8859-1 char maps back to one byte, and those bytes are decoded as GBK.
			return new String(unicodeStr.getBytes("ISO8859_1"), "GBK");
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 中文（GBK）转换成 ISO8859 编码
	 *
	 * @param str
	 *            中文字符（GBK）
	 * @return ISO8859编码的java串，异常时返回 null
	 */
	public static final String toISO8859(String str) {
		if (str == null)
			return null;
		try {
			// Each GBK byte becomes one char, so one Chinese character becomes two chars.
			return new String(str.getBytes("GBK"), "ISO8859_1");
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * int 转换，null、空白串或 "NaN" 返回 0
	 *
	 * @param String
	 *            --> int
	 */
	public static final int toInt(String str) {
		if (str == null || str.trim().equals("") || str.trim().equals("NaN")) {
			return 0;
		}
		// parseInt does not trim, so " 12" throws NumberFormatException.
		return Integer.parseInt(str);
	}

	public static final long toLong(String str) {
		if (str == null || str.trim().equals("")) {
			return 0L;
		}
		// Unlike toInt, "NaN" throws here.
		return Long.parseLong(str);
	}

	/**
	 * 将数组中的每个ISO8859编码串按 personalEncoding 转换成中文
	 *
	 * @param unicodeStr
	 *            ISO8859编码的java串数组
	 * @return 中文字符（personalEncoding）数组，参数为 null 时返回 null
	 */
	public static final String[] toPersonalEncoding(String[] unicodeStr) {
		if (unicodeStr == null)
			return null;
		String[] ret = new String[unicodeStr.length];
		for (int i = 0; i < ret.length; i++) {
			// Null elements stay null.
			ret[i] = toPersonalEncoding(unicodeStr[i]);
		}
		return ret;
	}

	/**
	 * 由ISO8859编码按 personalEncoding（默认 GBK）转换成中文
	 *
	 * @param unicodeStr
	 *            ISO8859编码的java串
	 * @return 中文字符（personalEncoding）， 异常时返回 null
	 */
	public static final String toPersonalEncoding(String unicodeStr) {
		if (unicodeStr == null)
			return null;
		try {
			return new String(unicodeStr.getBytes("ISO8859_1"), personalEncoding);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 返回 "true"(或 "false")
	 *
	 * @param b
	 *            --> true或false
	 */
	public static final String toTrueOrFalse(boolean b) {
		if (b) {
			return "true";
		}
		return "false";
	}

	public Charset() {
	}
}
