/*
 * Reads device facts: pixel sizes from display metrics, identifiers from the telephony and wifi
 * services, the active network from ConnectivityManager, and free bytes from StatFs. The device id
 * and MAC address are stored through ProjectSettingInfoPreUtl once found, so later calls skip the
 * system services. A lookup that finds nothing stores nothing and is tried again on the next call.
 * The identifier, phone-number and storage lookups catch exceptions and fall back to "", null or
 * -1.
 */
package com.obnovan.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;

import java.io.File;

/**
 * 设备信息：屏幕尺寸、设备号、网络、存储空间
 */
public class DeviceInfoUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel instead of cutting off: 3 dp at
		// density 1.5 is 4.5 + 0.5 = 5.0, so 5 rather than 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度减去状态栏高度 */
	public static int getScreenHeightWithoutStatusBar(Context context) {
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// getIdentifier returns 0 when the platform has no such dimen, and the full height is then
		// returned unchanged.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height -= context.getResources().getDimensionPixelSize(resId);
		}
		return height;
	}

	/**
	 * 设备号，取不到时用ANDROID_ID；取到后存在本地，以后不变
	 */
	public static String getIMEI(Context context) {
		ProjectSettingInfoPreUtl pref = ProjectSettingInfoPreUtl.getInstance(context);
		String imei = pref.getSpDeviceIMEI();
		// Only an empty stored value starts the lookups; a stored id is returned as it is.
		if (StringUtil.isEmpty(imei)) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (Exception e) {
				// Without the permission or without telephony, getDeviceId can throw; the code
				// then falls through to ANDROID_ID.
				imei = null;
			}
			if (StringUtil.isEmpty(imei)) {
				imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			// Only a non-empty id is stored. If both sources fail, nothing is stored and the
			// result is whatever ANDROID_ID gave, possibly null or "".
			if (!StringUtil.isEmpty(imei)) {
				pref.setSpDeviceIMEI(imei);
			}
		}
		return imei;
	}

	/**
	 * wifi的MAC地址，取到后存在本地
	 */
	public static String getLocalMacAddress(Context context) {
		ProjectSettingInfoPreUtl pref = ProjectSettingInfoPreUtl.getInstance(context);
		String mac = pref.getSpDeviceMAC();
		if (StringUtil.isEmpty(mac)) {
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				mac = info == null ? null : info.getMacAddress();
			} catch (Exception e) {
				mac = null;
			}
			if (StringUtil.isEmpty(mac)) {
				// Returns "" without storing it, so the wifi service is asked again next time.
				return "";
			}
			pref.setSpDeviceMAC(mac);
		}
		return mac;
	}

	/** 本机手机号，取不到时为"" */
	public static String getTelNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			// Never returns null: a missing number and a thrown exception both give "".
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型：0无网络，1为2G，2为3G，3为4G及其他移动网络，4为wifi
	 */
	public static int getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Ethernet is reported as 4, the same as wifi.
		if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return 4;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 1;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return 2;
			// Every subtype not listed above maps to 3, including LTE and unknown subtypes; a
			// connection on HSPA, for example, gives 2.
			default:
				return 3;
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null means either no connectivity service or no active network, and both callers treat
		// it as offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** SD卡可用字节数，没有SD卡时为-1 */
	public static long getExternalStorageSpace() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// To the caller, this -1 looks the same as the -1 that getAvailableSpace returns on
			// failure.
			return -1;
		}
		return getAvailableSpace(Environment.getExternalStorageDirectory());
	}

	/** 内部存储可用字节数，取不到时为-1 */
	public static long getInternalStorageSpace() {
		return getAvailableSpace(Environment.getDataDirectory());
	}

	private static long getAvailableSpace(File dir) {
		try {
			StatFs statFs = new StatFs(dir.getPath());
			// Both counts are ints, so the first is widened to long before multiplying: 1,000,000
			// blocks of 4096 bytes is 4,096,000,000, more than the int limit of 2,147,483,647.
			return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
		} catch (Exception e) {
			// StatFs can throw for a bad path; that and any other failure give -1.
			return -1;
		}
	}
}
