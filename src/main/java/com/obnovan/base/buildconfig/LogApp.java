/*
 * Wraps android.util.Log so that each level writes only while BuildConfig.DEBUG is true, a flag
 * initDebug sets; String.valueOf turns a null message into the text null.
 */
package com.obnovan.base.buildconfig;

import android.util.Log;

/**
 * 日志，只在DEBUG时输出
 */
public class LogApp {

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, String.valueOf(msg));
	}
}
