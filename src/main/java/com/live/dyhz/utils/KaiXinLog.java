package com.live.dyhz.utils;

import android.util.Log;

import com.live.dyhz.constant.FXConstant;

/**
 * 
 * 日志开关类：所有的日志打印都用该类
 * 
 */

public class KaiXinLog {
	/**
	 * Separate prefixes let logcat filter out ignore() output apart from the other levels.
	 */
	private static final String TAG_START = "devtag_";
	private static final String TAG_ignore = "minortag_";

	/**
	 * info
	 * 
	 * @param cla
	 * @param msg
	 */
	public static void i(Class<?> cla, String msg) {
		i(cla.getSimpleName(), msg);
	}

	/**
	 * info
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		// Only in debug builds; release builds neither print nor write the file.
		if (FXConstant.Setting.isDebug) {
			// msg + "" turns a null message into the text "null" before it reaches Log.
			Log.i(TAG_START + tag, msg + "");
			// Each debug log line also appends to the operation log file synchronously on the
			// caller's thread, including the UI thread. The file line carries neither tag nor
			// level.
			FileCache.saveOperationAppenfdFile(StringUtils.getTimeByLong(System.currentTimeMillis()) + "---->" + msg);
		}
	}

	

	/**
	 * 不重要信息
	 * 
	 * @param cla
	 * @param msg
	 */
	public static void ignore(Class<?> cla, String msg) {
		ignore(cla.getSimpleName(), msg);
	}

	/**
	 * 不重要信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void ignore(String tag, String msg) {
		if (FXConstant.Setting.isDebug) {
			Log.i(TAG_ignore + tag, msg + "");
			FileCache.saveOperationAppenfdFile(StringUtils.getTimeByLong(System.currentTimeMillis()) + "---->" + msg);
		}
	}

	/**
	 * error
	 * 
	 * @param cla
	 * @param msg
	 */
	public static void e(Class<?> cla, String msg) {
		e(cla.getSimpleName(), msg);
	}

	/**
	 * error
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (FXConstant.Setting.isDebug) {
			Log.e(TAG_START + tag, msg + "");
			FileCache.saveOperationAppenfdFile(StringUtils.getTimeByLong(System.currentTimeMillis()) + "---->" + msg);
		}
	}

	/**
	 * debug
	 * 
	 * @param cla
	 * @param msg
	 */
	public static void d(Class<?> cla, String msg) {
		d(cla.getSimpleName(), msg);
	}

	/**
	 * debug
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (FXConstant.Setting.isDebug) {
			Log.d(TAG_START + tag, msg + "");
			FileCache.saveOperationAppenfdFile(StringUtils.getTimeByLong(System.currentTimeMillis()) + "---->" + msg);
		}
	}

	/**
	 * verbose
	 * 
	 * @param cla
	 * @param msg
	 */
	public static void v(Class<?> cla, String msg) {
		v(cla.getSimpleName(), msg);
	}

	/**
	 * verbose
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (FXConstant.Setting.isDebug) {
			Log.v(TAG_START + tag, msg + "");
			FileCache.saveOperationAppenfdFile(StringUtils.getTimeByLong(System.currentTimeMillis()) + "---->" + msg);
		}
	}

	/**
	 * waring
	 * 
	 * @param cla
	 * @param msg
	 */
	public static void w(Class<?> cla, String msg) {
		w(cla.getSimpleName(), msg);
	}

	/**
	 * waring
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (FXConstant.Setting.isDebug) {
			Log.w(TAG_START + tag, msg + "");
			FileCache.saveOperationAppenfdFile(StringUtils.getTimeByLong(System.currentTimeMillis()) + "---->" + msg);
		}
	}

}
