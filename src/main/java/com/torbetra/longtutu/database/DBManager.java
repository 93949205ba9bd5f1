/*
 * Creates, on the first getInstance call, an SQLiteOpenHelper for the app database, opens it
 * writable and wraps it in a DaoSession that every caller shares. Tables are created when the file
 * is new, and raising DB_VERSION drops and recreates them.
 */
package com.torbetra.longtutu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Opens the app's local database (creating its tables on first use) and hands out one shared
 * DaoSession.
 */
public class DBManager {

    private static final String DB_NAME = "longtutu.db";
    private static final int DB_VERSION = 1;

    private static DBManager instance;
    private DaoSession daoSession;

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds an activity.
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    private DBManager(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                UserInfosDao.createTable(db, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Upgrades discard existing user rows and start again from empty tables.
                UserInfosDao.dropTable(db, true);
                onCreate(db);
            }
        };
        // Opening here creates or upgrades the file synchronously. With Session scope, entities
        // loaded through this session are kept and reused by key.
        daoSession = new DaoSession(helper.getWritableDatabase(), IdentityScopeType.Session);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
