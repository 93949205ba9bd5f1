/*
 * Reads and writes project-level settings in a single SharedPreferences file, pairing each
 * ProjectSettingCode key with typed getters and setters. The put and get calls and the values
 * returned for unset keys come from the PrefUtilBase helpers, which reach the file through
 * getSp(). Callers get the shared object through getInstance, which builds it on first use and
 * returns that same object afterwards.
 */
package com.obnovan.base.utils.publicpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 项目配置相关
 *
 */
public class ProjectSettingInfoPreUtl extends PrefUtilBase {

    /**
     * Created by the first getInstance call; later calls return it whatever file name or mode they
     * pass.
     */
    private static ProjectSettingInfoPreUtl instance;

    /**
     * Static and assigned in the constructor, so every construction, including a direct call to
     * the public constructor, changes the file that all instances read and write.
     */
    private static SharedPreferences sp;
    /**
     * File name used by the one-argument getInstance.
     */
    private static final String DEFAULT_PREF_NAME = "Qubo_project_setting_pref";

    /**
     * @param context
     *            Context
     * @param prefName
     *            String
     * @param mode
     *            int
     * @return {@link ProjectSettingInfoPreUtl}
     */
    public static ProjectSettingInfoPreUtl getInstance(Context context, String prefName, int mode) {
        if (instance == null) {
            instance = new ProjectSettingInfoPreUtl(context, prefName, mode);
        }
        return instance;
    }

    public static ProjectSettingInfoPreUtl getInstance(Context context, String prefName) {
        return getInstance(context, prefName, Context.MODE_PRIVATE);
    }

    public static ProjectSettingInfoPreUtl getInstance(Context context) {
        return getInstance(context, DEFAULT_PREF_NAME);
    }

    /**
     * Opens the named preferences file with the given mode and stores it in the shared static
     * field.
     */
    public ProjectSettingInfoPreUtl(Context context, String prefName, int mode) {
        sp = context.getSharedPreferences(prefName, mode);
    }

    /**
     * Gives the base-class helpers the file they operate on.
     */
    @Override
    public SharedPreferences getSp() {
        return sp;
    }

    /** 禁止消息提示开始时间 */
    public int getSpNoNotificationBeginTime() {
        // The value returned when nothing is stored comes from the base-class helper, and the
        // begin and end getters use different helpers.
        return getIntWithDefaultValue24(ProjectSettingCode.CHAT_NO_NOTIFICATION_BEGIN_TIME);
    }

    /** 禁止消息提示开始时间 */
    public void setSpNoNotificationBeginTime(int beginTime) {
        addInt(ProjectSettingCode.CHAT_NO_NOTIFICATION_BEGIN_TIME, beginTime);
    }

    /** 禁止消息提示结束时间 */
    public void setSpNoNotificationEndTime(int endTime) {
        addInt(ProjectSettingCode.CHAT_NO_NOTIFICATION_END_TIME, endTime);
    }

    /** 禁止消息提示结束时间 */
    public int getSpNoNotificationEndTime() {
        return getIntWithDefaultValue8(ProjectSettingCode.CHAT_NO_NOTIFICATION_END_TIME);
    }

    /** chat 声音提示 */
    public void setSpChatNotificationOpen(boolean isOpen) {
        addBoolean(ProjectSettingCode.CHAT_NOTIFICATION_OPEN, isOpen);
    }

    /** chat 声音提示 */
    public boolean isSpChatNotificationOpen() {
        // Shares its helper with isNeedSoftUpdateCheck, so both boolean settings fall back to the
        // same value when unset.
        return getBooleanWithDefaultValueTrue(ProjectSettingCode.CHAT_NOTIFICATION_OPEN);
    }


    /** -- 见 {@link ProjectSettingCode#DEVICE_INFO_IMEI} */
    public void setSpDeviceIMEI(String imei) {
        addString(ProjectSettingCode.DEVICE_INFO_IMEI, imei);
    }

    /** -- 见 {@link ProjectSettingCode#DEVICE_INFO_IMEI} */
    public String getSpDeviceIMEI() {
        return getStringWithDefaultValueQuote(ProjectSettingCode.DEVICE_INFO_IMEI);
    }

    /** -- 见 {@link ProjectSettingCode#DEVICE_INFO_MAC} */
    public void setSpDeviceMAC(String mac) {
        addString(ProjectSettingCode.DEVICE_INFO_MAC, mac);
    }

    /** -- 见 {@link ProjectSettingCode#DEVICE_INFO_MAC} */
    public String getSpDeviceMAC() {
        return getStringWithDefaultValueQuote(ProjectSettingCode.DEVICE_INFO_MAC);
    }

    /** -- 见 {@link ProjectSettingCode#CURRENT_VERSION_NAME} */
    public void setSpCurrentVersionName(String versionName) {
        addString(ProjectSettingCode.CURRENT_VERSION_NAME, versionName);
    }

    /** -- 见 {@link ProjectSettingCode#CURRENT_VERSION_NAME} */
    public String getSpCurrentVersionName() {
        return getStringWithDefaultValueQuote(ProjectSettingCode.CURRENT_VERSION_NAME);
    }

    /** -- 见 {@link ProjectSettingCode#USER_SOFT_CHECK_UPDAT} */
    public void setNeedSoftUpdateCheck(boolean isNeedCheck) {
        addBoolean(ProjectSettingCode.USER_SOFT_CHECK_UPDAT, isNeedCheck);
    }

    /** -- 见 {@link ProjectSettingCode#USER_SOFT_CHECK_UPDAT} */
    public boolean isNeedSoftUpdateCheck() {
        return getBooleanWithDefaultValueTrue(ProjectSettingCode.USER_SOFT_CHECK_UPDAT);
    }
    /** -- 见 {@link ProjectSettingCode#NEW_VERSION_NOTICE} */
    public void setNewVersionNotice(String versionName) {
        addString(ProjectSettingCode.NEW_VERSION_NOTICE, versionName);
    }

    /** -- 见 {@link ProjectSettingCode#NEW_VERSION_NOTICE} */
    public String getNewVersionNotice() {
        // Reads through a different helper from the other string getters, so its value when unset
        // follows that helper rather than theirs.
        return getStringWithDefaultValue0(ProjectSettingCode.NEW_VERSION_NOTICE);
    }

}
