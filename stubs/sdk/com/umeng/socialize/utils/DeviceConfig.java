/*
 * Stand-in for UMeng share's device settings (com.umeng.socialize.utils.DeviceConfig): the
 * application context, set when UMShareAPI.get is first called.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context context;
}
