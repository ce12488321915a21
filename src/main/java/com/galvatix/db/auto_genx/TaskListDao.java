package com.galvatix.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** The greenDAO DAO of table TASK_LIST, keyed by the task id. */
public class TaskListDao extends AbstractDao<TaskList, String> {

    public static final String TABLENAME = "TASK_LIST";

    /** The columns of the table, read by greenDAO's DaoConfig. */
    public static class Properties {
        public static final Property Tid = new Property(0, String.class, "tid", true, "TID");
        public static final Property Param1 = new Property(1, long.class, "param1", false, "PARAM1");
        public static final Property Param2 = new Property(2, int.class, "param2", false, "PARAM2");
    }

    public TaskListDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"TID\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"PARAM1\" INTEGER NOT NULL ,"
                + "\"PARAM2\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TaskList entity) {
        stmt.clearBindings();
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
        stmt.bindLong(2, entity.getParam1());
        stmt.bindLong(3, entity.getParam2());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected TaskList readEntity(Cursor cursor, int offset) {
        TaskList entity = new TaskList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TaskList entity, int offset) {
        entity.setTid(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setParam1(cursor.getLong(offset + 1));
        entity.setParam2(cursor.getInt(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(TaskList entity, long rowId) {
        return entity.getTid();
    }

    @Override
    protected String getKey(TaskList entity) {
        return entity == null ? null : entity.getTid();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
