/*
 * Maps UserVo objects to rows of the USER_INFOS table for greenDAO's AbstractDao, keyed by the
 * user id string. One column order, USERID, NICKNAME, PHOTO, SEX, LEVEL, is shared by the
 * Properties ordinals, the created table, the bind indexes 1 to 5 and the cursor offsets 0 to 4. A
 * column that is added or moved must change in all of them together.
 */
package com.torbetra.longtutu.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torbetra.longtutu.vo.user_vo.UserVo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFOS".
 */
public class UserInfosDao extends AbstractDao<UserVo, String> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Properties of entity UserVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 to 4 of each Property matches the cursor offset used in readEntity.
         */
        public final static Property Userid = new Property(0, String.class, "userid", false, "USERID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Photo = new Property(2, String.class, "photo", false, "PHOTO");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Level = new Property(4, String.class, "level", false, "LEVEL");
    }

    /**
     * Column names fed into CREATE_TABLE_FORMAT, so the created table uses these names.
     */
    private static final String USERID = "USERID";
    private static final String NICKNAME = "NICKNAME";
    private static final String PHOTO = "PHOTO";
    private static final String SEX = "SEX";
    private static final String LEVEL = "LEVEL";

    public UserInfosDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS": "";
        String CREATE_TABLE = "CREATE TABLE " + constraint + "'USER_INFOS' (" + //
                "'USERID' TEXT PRIMARY KEY ," + // 0: userid
                "'USERNAME' TEXT ," + // 1: nickname
                "'PORTRAIT' TEXT ," + // 2:photo
                "'STATUS' TEXT );"; // 3:sex
        String CREATE_TABLE_FORMAT = "CREATE TABLE %s '%s' ('%s' TEXT PRIMARY KEY ,'%s' TEXT ,'%s' TEXT ,'%s' TEXT ,'%s' TEXT );";

        // With ifNotExists true, this produces CREATE TABLE IF NOT EXISTS 'USER_INFOS' with USERID
        // as the TEXT primary key followed by four TEXT columns.
        String sql_string = String.format(CREATE_TABLE_FORMAT, constraint,
                TABLENAME, USERID, NICKNAME, PHOTO, SEX,LEVEL);
        db.execSQL(sql_string);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFOS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserVo entity) {
        // Clearing first makes sure that a null field from this entity is not filled with a value
        // left bound from the previous entity.
        stmt.clearBindings();
 
        // SQLiteStatement.bindString rejects null values, so a null field stays unbound (NULL).
        stmt.bindString(1, entity.getUserid());
        if (entity.getNickname() != null) stmt.bindString(2, entity.getNickname());
        if (entity.getPhoto() != null) stmt.bindString(3, entity.getPhoto());
        if (entity.getSex() != null) stmt.bindString(4, entity.getSex());
        if (entity.getLevel() != null) stmt.bindString(5,entity.getLevel());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, read as the USERID string.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserVo readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset, so a cursor whose columns are in a different
        // order would fill the wrong fields.
        UserVo entity = new UserVo( //
            cursor.getString(offset + 0), // userid
            cursor.getString(offset + 1), // nickname
            cursor.getString(offset + 2), // photo
            cursor.getString(offset + 3), // sex
            cursor.getString(offset + 4)//level
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserVo entity, int offset) {
        // Refills an existing entity in place with the same column-to-field order as the
        // constructor-based readEntity.
        entity.setUserid(cursor.getString(offset + 0));
        entity.setNickname(cursor.getString(offset + 1));
        entity.setPhoto(cursor.getString(offset + 2));
        entity.setSex(cursor.getString(offset + 3));
        entity.setLevel(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserVo entity, long rowId) {
        // The key is the user id string, not the SQLite row id, so rowId is not used.
        return entity.getUserid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserVo entity) {
        return entity.getUserid();
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO apply updates to entities it has already loaded.
        return true;
    }
    
}
