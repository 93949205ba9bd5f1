/*
 * Reads the channel once from the manifest metadata into a static field and serves it from there
 * afterwards.
 */
package com.torbetra.longtutu.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号：取自AndroidManifest中application的meta-data "UMENG_CHANNEL"，没有时为默认渠道。
 * 请求header中的src即此值
 */
public class ChannelCode {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "longtutu";

    private static String channelCode;

    public static void initDate(Context context) {
        // Set first, so a missing key or a failed lookup still leaves the default value.
        channelCode = DEFAULT_CHANNEL;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(CHANNEL_KEY) != null) {
                // Using get plus String.valueOf also covers metadata that the manifest parser
                // stores as a number.
                channelCode = String.valueOf(metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getChannelCode(Context context) {
        if (channelCode == null) {
            // Lazy first read; after that the stored value is returned without touching
            // PackageManager.
            initDate(context);
        }
        return channelCode;
    }
}
