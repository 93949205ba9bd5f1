/*
 * Shows short or long toasts from text or a string resource. Every path ends in show, which does
 * nothing for a null context or empty text.
 */
package com.obnovan.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示，context为null或内容为空时不显示
 */
public class ToastTools {

	public static void showToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		// The context is checked before getString, which needs one; an empty resolved string is
		// then dropped by show.
		if (context != null) {
			show(context, context.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	public static void showLongToast(Context context, int resId) {
		if (context != null) {
			show(context, context.getString(resId), Toast.LENGTH_LONG);
		}
	}

	private static void show(Context context, String text, int duration) {
		if (context == null || StringUtil.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, duration).show();
	}
}
