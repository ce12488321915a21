/*
 * Describes and creates the fileCache table in the database file sobot.db at schema version 1. The
 * constructor fills a DelimitedList: its source is the table name and its items are ColumnInfo
 * entries. onCreate turns that list into the CREATE TABLE statement, so adding a column means
 * adding an entry here. The static dbLock is the lock FileCacheStore holds around every statement.
 */
package app.filecache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.session.ApiClient;
import app.split.DelimitedList;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.core3.AppManager;
public class FileCacheDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so all helpers and the store serialize on the same lock instance.
     */
    public static final Lock dbLock = new ReentrantLock();
    public DelimitedList table;

    public FileCacheDbHelper() {
        // Version 1 given to super decides when SQLiteOpenHelper calls onUpgrade.
        super(AppManager.getAppContext(), "sobot.db", null, 1);

        DelimitedList list = new DelimitedList("fileCache");
        table = list;
        // tag is the only primary key and is NOT NULL. FileCacheStore relies on this: replace
        // overwrites by tag and queryByTag expects at most one match.
        ColumnInfo columnInfo = new ColumnInfo("tag", "VARCHAR", true, true);
        list.items.add(columnInfo);
        ColumnInfo columnInfo2 = new ColumnInfo("url", "VARCHAR");
        list.items.add(columnInfo2);
        ColumnInfo columnInfo3 = new ColumnInfo("isUpload", "INTEGER");
        list.items.add(columnInfo3);
        ColumnInfo columnInfo4 = new ColumnInfo("folder", "VARCHAR");
        list.items.add(columnInfo4);
        ColumnInfo columnInfo5 = new ColumnInfo("filePath", "VARCHAR");
        list.items.add(columnInfo5);
        ColumnInfo columnInfo6 = new ColumnInfo("fileName", "VARCHAR");
        list.items.add(columnInfo6);
        ColumnInfo columnInfo7 = new ColumnInfo("fraction", "VARCHAR");
        list.items.add(columnInfo7);
        ColumnInfo columnInfo8 = new ColumnInfo("totalSize", "INTEGER");
        list.items.add(columnInfo8);
        ColumnInfo columnInfo9 = new ColumnInfo("currentSize", "INTEGER");
        list.items.add(columnInfo9);
        ColumnInfo columnInfo10 = new ColumnInfo("status", "INTEGER");
        list.items.add(columnInfo10);
        ColumnInfo columnInfo11 = new ColumnInfo("priority", "INTEGER");
        list.items.add(columnInfo11);
        ColumnInfo columnInfo12 = new ColumnInfo("date", "INTEGER");
        list.items.add(columnInfo12);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DelimitedList info = this.table;
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(info.source);
        builder.append('(');
        // Each column becomes its name, a space, its type, its constraint keywords and a trailing
        // comma. For example, tag gives "tag VARCHAR NOT NULL PRIMARY KEY,".
        Iterator<ColumnInfo> it = ((List<ColumnInfo>) info.items).iterator();
        StringBuilder sbr = builder;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ColumnInfo columnInfo = it.next();
            Objects.requireNonNull(columnInfo);
            sbr.append(columnInfo.name);
            sbr.append(" ");
            sbr.append(columnInfo.type);
            if (columnInfo.notNull) {
                sbr.append(" NOT NULL");
            }
            if (columnInfo.primaryKey) {
                sbr.append(" PRIMARY KEY");
            }
            if (columnInfo.autoIncrement) {
                sbr.append(" AUTOINCREMENT");
            }
            sbr.append(",");
        }
        // Removes the final comma so the list closes as "...date INTEGER)".
        if (sbr.toString().endsWith(",")) {
            sbr.deleteCharAt(sbr.length() - 1);
        }
        sbr.append(')');
        db.execSQL(sbr.toString());
        // Called with equal versions, so the upgrade loop runs zero times and only an empty
        // transaction is committed.
        onUpgrade(db, 1, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        // no migration steps are defined between versions
        for (int i = oldVersion; i < newVersion; i++) {
        }
        try {
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
