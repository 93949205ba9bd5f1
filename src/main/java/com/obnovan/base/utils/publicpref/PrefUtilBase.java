/*
 * Typed read and write helpers over a SharedPreferences that the subclass supplies through getSp,
 * which is called again on every read and write. Writes use commit, so each finishes writing
 * before it returns, and its boolean result is dropped. The default-value getters differ only in
 * what a missing key yields.
 */
package com.obnovan.base.utils.publicpref;

import android.content.SharedPreferences;

/**
 * SharedPreferences读写的公共方法，子类给出所用的SharedPreferences
 */
public abstract class PrefUtilBase {

    public abstract SharedPreferences getSp();

    public int getInt(String key, int defValue) {
        // A key stored with another type makes the typed getters throw ClassCastException.
        return getSp().getInt(key, defValue);
    }

    public void addInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public void addBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public void addString(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    /** 未设置时为24 */
    public int getIntWithDefaultValue24(String key) {
        return getInt(key, 24);
    }

    /** 未设置时为8 */
    public int getIntWithDefaultValue8(String key) {
        return getInt(key, 8);
    }

    /** 未设置时为true */
    public boolean getBooleanWithDefaultValueTrue(String key) {
        return getSp().getBoolean(key, true);
    }

    /** 未设置时为"" */
    public String getStringWithDefaultValueQuote(String key) {
        return getSp().getString(key, "");
    }

    /** 未设置时为"0" */
    public String getStringWithDefaultValue0(String key) {
        return getSp().getString(key, "0");
    }

    /** 重置为"" */
    public void resetStringToQuote(String key) {
        // The key is written, not removed, so after resetStringToQuote, getStringWithDefaultValue0
        // returns "" rather than "0".
        addString(key, "");
    }

    /** 重置为"0" */
    public void resetStringTo0(String key) {
        addString(key, "0");
    }
}
