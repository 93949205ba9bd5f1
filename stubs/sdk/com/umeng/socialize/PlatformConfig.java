/*
 * Stand-in for UMeng share's platform keys (com.umeng.socialize.PlatformConfig): no platform is
 * reached here, so the keys are taken and dropped.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }

    public static void setQQZone(String id, String key) {
    }
}
