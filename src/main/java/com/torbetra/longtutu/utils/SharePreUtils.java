/*
 * Process-wide helper that reads and writes typed values in the private preferences file "config",
 * obtained from the application instance on first use. Writers use apply, which updates the
 * in-memory values at once and writes to disk in the background. Readers without a default return
 * "", 0 or false for a missing key.
 */
package com.torbetra.longtutu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbetra.longtutu.ThisApplication;

public class SharePreUtils {
    private static SharePreUtils instance;
    /**
     * Static and filled on first access, so every later call reuses one preferences object.
     */
    private static SharedPreferences mSp;

    private SharePreUtils() {

    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SharePreUtils getInstance() {

        if (instance == null) {
            instance = new SharePreUtils();
        }

        return instance;
    }

    /**
     * 获取SharedPreferences
     */
    private SharedPreferences getSharedPreferences() {
        if (mSp == null) {
            mSp = ThisApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return mSp;
    }

    public void putString(String key, String values) {
        getSharedPreferences().edit().putString(key, values).apply();

    }

    public String getString(String key) {
        return getSharedPreferences().getString(key, "");

    }

    public String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);

    }

    public void putInt(String key, int values) {
        getSharedPreferences().edit().putInt(key, values).apply();

    }

    public int getInt(String key) {
        return getSharedPreferences().getInt(key, 0);

    }

    public int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }


    public void putBoolean(String key, boolean values) {
        getSharedPreferences().edit().putBoolean(key, values).apply();

    }

    public boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);

    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

}
