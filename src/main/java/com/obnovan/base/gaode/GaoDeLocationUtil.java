/*
 * Gets one device location through the platform LocationManager. It prefers the newest last known
 * fix among enabled providers, and otherwise requests a single update from the network or GPS
 * provider. Each fix goes to locationSuccess, which stores it as "longitude,latitude" in the user
 * preferences. When upload was asked for and a user token exists, it also posts the fix with
 * RequestWrap and stores the returned city fields. A missing location permission is logged and
 * otherwise ignored.
 */
package com.obnovan.base.gaode;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.lbs_vo.UploadLBSBody;
import com.torbetra.longtutu.vo.lbs_vo.UploadLBSVo;

import java.util.HashMap;

/**
 * 定位：用系统 LocationManager 取当前位置（先取最近一次的位置，没有时请求一次定位），
 * 保存为 "经度,纬度"；需要上传且已登录时用 F00.02 上传，服务器返回的省、市保存为用户地区
 */
public class GaoDeLocationUtil {
	private static final String TAG = GaoDeLocationUtil.class.getSimpleName();

	private Activity mActivity;
	/**
	 * Stored on each call and read when a fix arrives, which may be later, so a newer call decides
	 * how a pending fix is handled.
	 */
	private boolean isUpload;

	public GaoDeLocationUtil(Activity activity) {
		mActivity = activity;
	}

	public void requestLocationAndIsUpload(boolean isUpload) {
		this.isUpload = isUpload;
		if (mActivity == null) {
			return;
		}
		LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		try {
			Location last = null;
			// getProviders(true) lists only enabled providers, and the fix with the latest
			// timestamp wins across them.
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			if (last != null) {
				locationSuccess(last);
				return;
			}
			String provider = null;
			// The network provider is tried before GPS.
			if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			}
			if (provider == null) {
				LogApp.i(TAG, "no location provider enabled");
				return;
			}
			// Passing the main Looper makes the callback run on the main thread, whatever thread
			// called this method.
			manager.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					locationSuccess(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			// 没有定位权限
			LogApp.i(TAG, "no location permission");
		}
	}

	private void locationSuccess(Location location) {
		final UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(mActivity);
		// Stored before the upload checks, so the position is saved even when nothing is uploaded;
		// for example "12.5,-3.25".
		userInfoUtil.setSpUserLBS(location.getLongitude() + "," + location.getLatitude());
		// An empty token means no user is logged in, so nothing is uploaded.
		if (!isUpload || StringUtil.isEmpty(userInfoUtil.getSpUserToken())) {
			return;
		}
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("longitude", String.valueOf(location.getLongitude()));
		bodyMap.put("latitude", String.valueOf(location.getLatitude()));
		// 上传在后台进行，登录时发起定位的界面已关闭，用应用的 Context 才能收到返回的省、市
		new RequestWrap(mActivity.getApplicationContext(), "F00.02", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				UploadLBSVo vo = ((UploadLBSBody) resultBody).getBody();
				if (vo != null) {
					// Empty city values leave the previously stored ones in place.
					if (!StringUtil.isEmpty(vo.getCity1())) {
						userInfoUtil.setSpUserCity_1(vo.getCity1());
					}
					if (!StringUtil.isEmpty(vo.getCity2())) {
						userInfoUtil.setSpUserCity_2(vo.getCity2());
					}
				}
			}

			@Override
			public void requestServerFailure(Context cxt) {
				// 后台上传，失败不提示
				LogApp.i(TAG, "upload location failed");
			}

			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				LogApp.i(TAG, "upload location failed: " + resultvo);
			}
		}).postCommonRequest();
	}
}
