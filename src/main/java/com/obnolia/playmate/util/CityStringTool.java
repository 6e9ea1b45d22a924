package com.obnolia.playmate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 行程城市串与日期、距离的字符串处理。城市串保存为 "苏州;上海;", 日期为 yyyy-MM-dd
 */
public class CityStringTool {

	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

	/** 保存前统一分隔符: 全角分号、逗号和顿号都换成 ";" */
	public static String replaceCityPathSeparator(String cities) {
		return cities == null ? null : cities.replaceAll("[；，,、]", ";");
	}

	/** 显示用: "苏州;上海;" 显示为 "苏州-上海" */
	public static String replaceCityPathSeparator2(String cities) {
		if (cities == null) {
			return null;
		}
		return replaceCityPathSeparator(cities).replaceAll("^;+|;+$", "").replaceAll(";+", "-");
	}

	/** The date moved by days; text that is not a date comes back unchanged. */
	public static String addDays(String date, int days) {
		SimpleDateFormat sdf = utcFormat();
		try {
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			calendar.setTime(sdf.parse(date.trim()));
			calendar.add(Calendar.DAY_OF_MONTH, days);
			return sdf.format(calendar.getTime());
		} catch (ParseException e) {
			return date;
		}
	}

	/** Days from oldDate to newDate (negative when newDate is earlier); 0 if either is not a date. */
	public static int getBetweenDays(String newDate, String oldDate) {
		SimpleDateFormat sdf = utcFormat();
		try {
			return (int) ((sdf.parse(newDate.trim()).getTime() - sdf.parse(oldDate.trim()).getTime()) / ONE_DAY);
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 距离显示: 1000 米以下为 "850m", 以上为 "1.2km" */
	public static String distanceForString(double meters) {
		if (meters < 1000) {
			return Math.round(meters) + "m";
		}
		return String.format(Locale.US, "%.1fkm", meters / 1000);
	}

	private static SimpleDateFormat utcFormat() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}
}
