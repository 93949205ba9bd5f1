package com.obnovan.base.buildconfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 调试开关：应用为debuggable时DEBUG为true（日志、调试提示）
 */
public class BuildConfig {

	public static boolean DEBUG = false;

	public static void initDebug(Context context) {
		DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
