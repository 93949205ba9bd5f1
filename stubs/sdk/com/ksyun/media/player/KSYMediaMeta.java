/*
 * Stand-in for KSYun's media meta data (com.ksyun.media.player.KSYMediaMeta): the connection
 * timings that the app logs, read from the player's meta Bundle (0 when absent).
 */
package com.ksyun.media.player;

import android.os.Bundle;

public class KSYMediaMeta {

    public long mHttpConnectTime;
    public int mAnalyzeDnsTime;

    public static KSYMediaMeta parse(Bundle meta) {
        if (meta == null) {
            return null;
        }
        KSYMediaMeta m = new KSYMediaMeta();
        m.mHttpConnectTime = meta.getLong("http_connect_time");
        m.mAnalyzeDnsTime = meta.getInt("analyze_dns_time");
        return m;
    }
}
