package app.database2.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldetia.user.account.social.model.db.DBSnsAcDao;
import com.galvatix.db.auto_genx.TaskListDao;

/** Opens a database of the DAO session and creates its tables; an upgrade recreates them. */
public class DbOpenHelper extends SQLiteOpenHelper {
    public static final int SCHEMA_VERSION = 1;

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TaskListDao.createTable(db, true);
        DBSnsAcDao.createTable(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TaskListDao.dropTable(db, true);
        DBSnsAcDao.dropTable(db, true);
        onCreate(db);
    }
}
