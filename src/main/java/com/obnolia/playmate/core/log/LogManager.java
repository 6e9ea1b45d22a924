/*
 * Static logger: with the master switch on, each call goes to logcat. When the log service is
 * enabled, it also goes to file for tags in a space-separated list read once and cached.
 */
package com.obnolia.playmate.core.log;

import android.util.Log;

import com.obnolia.playmate.core.config.ConstantParas;
import com.obnolia.playmate.core.config.GuideConfig;
import com.obnolia.playmate.log.LogService;
import com.obnolia.playmate.log.TAGinfo;

/**
 * 日志输出: 全部写入 logcat; TAGinfo.getTag() 中列出的标签另由 LogService 保存到文件
 */
public class LogManager {

	private static String savedTags;

	public static void logInfo(String tag, String msg) {
		log(Log.INFO, "I/", tag, msg);
	}

	public static void logWarn(String tag, String msg) {
		log(Log.WARN, "W/", tag, msg);
	}

	public static void logError(String tag, String msg) {
		log(Log.ERROR, "E/", tag, msg);
	}

	private static void log(int priority, String level, String tag, String msg) {
		if (!ConstantParas.LOG_SWITCH_ON) {
			return;
		}
		Log.println(priority, tag, String.valueOf(msg));
		if (GuideConfig.openLogService) {
			if (savedTags == null) {
				savedTags = TAGinfo.getTag();
			}
			// Matching needs a space on both sides, so a tag at either end of the list without
			// padding never matches.
			if (savedTags.contains(" " + tag + " ")) {
				LogService.write(level + tag + ": " + msg);
			}
		}
	}
}
