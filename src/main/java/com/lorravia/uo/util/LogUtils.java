/*
 * Wraps android.util.Log with a static level check. Each method writes only when logLevel exceeds
 * that method's own threshold constant. logDebug and logSevere send messages through logLong,
 * which splits long text into chunks and writes them at error priority.
 */
package com.lorravia.uo.util;

import android.util.Log;

/**
 * 按日志级别过滤输出的日志工具类，级别未设置时为0
 */
public class LogUtils {
	private static final int LEVEL_ERROR = 1;
	private static final int LEVEL_WARN = 2;
	private static final int LEVEL_INFO = 3;
	private static final int LEVEL_DEBUG = 4;
	private static final int LEVEL_VERBOSE = 5;

	/**
	 * Starts at 0, and at that value every gated method below stays silent.
	 */
	private static int logLevel;

	private static String TAG = "Logger";

	private static int MAX_LENGTH = 1000;

	public static void logTagged(String msg) {
		// Writes under the fixed TAG field rather than a caller tag.
		if (LogUtils.logLevel > LEVEL_ERROR) {
			Log.e(TAG, msg);
		}
	}

	public static void logSevere(String tag, String msg) {
		if (LogUtils.logLevel > LEVEL_VERBOSE) {
			LogUtils.logLong(tag, msg);
		}
	}

	public static void logDebug(String tag, String msg) {
		if (LogUtils.logLevel > LEVEL_WARN) {
			LogUtils.logLong(tag, msg);
		}
	}

	public static void logWarning(String tag, String msg) {
		if (LogUtils.logLevel > LEVEL_DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (LogUtils.logLevel > LEVEL_INFO) {
			Log.i(tag, msg);
		}
	}

	public static void logVerbose(String tag, String msg) {
		if (LogUtils.logLevel > LEVEL_ERROR) {
			Log.v(tag, msg);
		}
	}

	/**
	 * log信息超过MAX_LENGTH时分段输出
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logLong(String tag, String msg) {
		// Log output truncates long entries, so messages longer than MAX_LENGTH are split. For
		// example, a 2500-character message becomes three entries tagged tag==0, tag==1000 and
		// tag==2000, holding 1000, 1000 and 500 characters. A message of exactly 1000 characters
		// goes out whole.
		if (msg.length() > MAX_LENGTH) {
			for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
				if (i + MAX_LENGTH < msg.length())
					Log.e(tag + "==" + i, msg.substring(i, i + MAX_LENGTH));
				else
					Log.e(tag + "==" + i,
							msg.substring(i, msg.length()));
			}
		} else
			Log.e(tag, msg);
	}
}
