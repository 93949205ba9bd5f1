/*
 * Builds the DAO for the user table from a DaoConfig over the given database and registers it
 * against UserVo, so generic session calls made with a UserVo reach UserInfosDao.
 */
package com.torbetra.longtutu.database;

import android.database.sqlite.SQLiteDatabase;

import com.torbetra.longtutu.vo.user_vo.UserVo;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session over the local database; holds one DAO per table (only USER_INFOS here).
 */
public class DaoSession extends AbstractDaoSession {

    private final UserInfosDao userInfosDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type) {
        super(db);
        DaoConfig userInfosDaoConfig = new DaoConfig(db, UserInfosDao.class);
        // The scope type passed in from DBManager decides whether loaded entities are cached per
        // key.
        userInfosDaoConfig.initIdentityScope(type);
        userInfosDao = new UserInfosDao(userInfosDaoConfig, this);
        registerDao(UserVo.class, userInfosDao);
    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }
}
