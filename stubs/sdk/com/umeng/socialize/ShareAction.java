/*
 * Stand-in for UMeng share (com.umeng.socialize.ShareAction). Sharing goes through the QQ, Qzone,
 * WeChat and Weibo apps, and none of them is on this device: share() answers as a platform that is
 * not installed would, onStart at once and then onError, posted on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        if (l == null) {
            return;
        }
        l.onStart(p);
        UMShareAPI.post(new Runnable() {
            @Override
            public void run() {
                l.onError(p, UMShareAPI.notInstalled(p));
            }
        });
    }
}
