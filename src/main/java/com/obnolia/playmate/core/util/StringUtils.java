package com.obnolia.playmate.core.util;

public class StringUtils {

	/** null, "" 或只含空白时为 true */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Parses the trimmed text as an int; null or not a number gives 0. */
	public static int toInt(String str) {
		if (isBlank(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
