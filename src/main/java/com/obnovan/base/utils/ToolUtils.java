/*
 * Unrelated static helpers: a probe for whether the camera opens, a formatter that shortens
 * thousands to k, and a throttle whose last accepted time is shared by every caller in the
 * process.
 */
package com.obnovan.base.utils;

import android.hardware.Camera;
import android.os.SystemClock;

import java.util.Locale;

/**
 * 杂项工具
 */
public class ToolUtils {

	private static long lastRunTime = -1;

	/**
	 * 相机能否打开（无权限或被占用时不能）
	 */
	public static boolean isCameraCanUse() {
		Camera camera = null;
		try {
			// Camera.open() gives null when there is no back-facing camera. The finally block
			// releases whatever was opened, so the probe does not keep the camera.
			camera = Camera.open();
			return camera != null;
		} catch (Exception e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	/**
	 * 大于等于1000的数显示为k，保留一位小数，如12345显示为12.3k
	 */
	public static String getNumberFromeK(String number) {
		// Text that is not a number parses to 0 and prints as "0".
		int value = StringUtil.string2int(number);
		if (value < 1000) {
			return String.valueOf(value);
		}
		// Rounds half up to one decimal: 1950 gives 1.95, which becomes 2.0, so "2.0k".
		return String.format(Locale.US, "%.1fk", ArithUtil.div(value, 1000, 1));
	}

	/**
	 * 距上次未被拦下的调用不到seconds秒时返回true（重复调用）；否则记下本次时间并返回false
	 */
	public static synchronized boolean isRunMultiInTime(double seconds) {
		long now = SystemClock.elapsedRealtime();
		// A rejected call does not move lastRunTime: with seconds 1.5, calls at 0, 1000 and 1600
		// ms return false, true, false.
		if (lastRunTime >= 0 && now - lastRunTime < seconds * 1000) {
			return true;
		}
		lastRunTime = now;
		return false;
	}
}
