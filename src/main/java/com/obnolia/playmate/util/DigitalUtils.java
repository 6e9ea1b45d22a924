/*
 * Keeps an int conversion under this class, delegating all work elsewhere.
 */
package com.obnolia.playmate.util;

import com.obnolia.playmate.core.util.StringUtils;

public class DigitalUtils {

	/** Same as StringUtils.toInt. */
	public static int convertToInt(String str) {
		return StringUtils.toInt(str);
	}
}
