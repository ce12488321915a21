package com.beldetia.user.account.social.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** The greenDAO DAO of table DBSNS_AC_PO, keyed by the social network's name. */
public class DBSnsAcDao extends AbstractDao<DBSnsAcPo, String> {

    public static final String TABLENAME = "DBSNS_AC_PO";

    /** The columns of the table, read by greenDAO's DaoConfig. */
    public static class Properties {
        public static final Property SnsName = new Property(0, String.class, "snsName", true, "SNS_NAME");
        public static final Property Uid = new Property(1, String.class, "uid", false, "UID");
        public static final Property SnsUid = new Property(2, String.class, "snsUid", false, "SNS_UID");
        public static final Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public static final Property SnsLink = new Property(4, String.class, "snsLink", false, "SNS_LINK");
        public static final Property SnsAccessToken = new Property(5, String.class, "snsAccessToken", false, "SNS_ACCESS_TOKEN");
        public static final Property BindStatus = new Property(6, String.class, "bindStatus", false, "BIND_STATUS");
        public static final Property IsPublic = new Property(7, String.class, "isPublic", false, "IS_PUBLIC");
    }

    public DBSnsAcDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"SNS_NAME\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"UID\" TEXT,"
                + "\"SNS_UID\" TEXT,"
                + "\"USER_NAME\" TEXT,"
                + "\"SNS_LINK\" TEXT,"
                + "\"SNS_ACCESS_TOKEN\" TEXT,"
                + "\"BIND_STATUS\" TEXT,"
                + "\"IS_PUBLIC\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBSnsAcPo entity) {
        stmt.clearBindings();
        bindString(stmt, 1, entity.getSnsName());
        bindString(stmt, 2, entity.getUid());
        bindString(stmt, 3, entity.getSnsUid());
        bindString(stmt, 4, entity.getUserName());
        bindString(stmt, 5, entity.getSnsLink());
        bindString(stmt, 6, entity.getSnsAccessToken());
        bindString(stmt, 7, entity.getBindStatus());
        bindString(stmt, 8, entity.getIsPublic());
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected DBSnsAcPo readEntity(Cursor cursor, int offset) {
        DBSnsAcPo entity = new DBSnsAcPo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBSnsAcPo entity, int offset) {
        entity.setSnsName(readString(cursor, offset));
        entity.setUid(readString(cursor, offset + 1));
        entity.setSnsUid(readString(cursor, offset + 2));
        entity.setUserName(readString(cursor, offset + 3));
        entity.setSnsLink(readString(cursor, offset + 4));
        entity.setSnsAccessToken(readString(cursor, offset + 5));
        entity.setBindStatus(readString(cursor, offset + 6));
        entity.setIsPublic(readString(cursor, offset + 7));
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected String updateKeyAfterInsert(DBSnsAcPo entity, long rowId) {
        return entity.getSnsName();
    }

    @Override
    protected String getKey(DBSnsAcPo entity) {
        return entity == null ? null : entity.getSnsName();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
