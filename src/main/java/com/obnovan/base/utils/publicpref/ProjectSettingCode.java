/*
 * Holds the preference key names under which ProjectSettingInfoPreUtl stores notification, device,
 * version and update-check settings, each read and written there by a typed getter and setter.
 */
package com.obnovan.base.utils.publicpref;

/**
 * Keys are plain strings, so renaming one leaves values saved under the old name unread.
 */
public class ProjectSettingCode {

    /**声音的key*/
    public static final String CHAT_NOTIFICATION_OPEN = "chat_notification_open";
    /**禁止消息提示开始时间*/
    public static final String CHAT_NO_NOTIFICATION_BEGIN_TIME = "chat_no_notification_begin_time";
    /**禁止消息提示结束时间*/
    public static final String CHAT_NO_NOTIFICATION_END_TIME = "chat_no_notification_end_time";
    /** 设备IMEI */
    public static final String DEVICE_INFO_IMEI = "device_info_imei";
    /** 设备MAC */
    public static final String DEVICE_INFO_MAC = "device_info_mac";

    /** 当前版本号 */
    public static final String CURRENT_VERSION_NAME = "current_version_name";
    /** 用户登录时是否需要软件版本更新检查 */
    public static final String USER_SOFT_CHECK_UPDAT = "user_soft_check_update";
    /** 新版本提示 */
    public static final String NEW_VERSION_NOTICE = "new_version_notice";

}
