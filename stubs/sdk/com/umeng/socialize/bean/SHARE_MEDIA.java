/*
 * Stand-in for UMeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
 * that the app shares to or signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
