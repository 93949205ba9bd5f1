/*
 * Stand-in for UMeng share's settings (com.umeng.socialize.UMShareConfig): no platform is reached
 * here, so the settings are taken and dropped.
 */
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }

    public void isOpenShareEditActivity(boolean open) {
    }

    public void setSinaAuthType(int type) {
    }

    public void setShareToLinkedInFriendScope(int scope) {
    }
}
