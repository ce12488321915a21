/*
 * Opens a writable SQLite database through a generated open helper and wraps it in a DAO session
 * covering the task-list and social-account tables. Subclasses call openDatabase after
 * construction with the database name; until that call succeeds, daoSession stays null.
 */
package app.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldetia.user.account.social.model.db.DBSnsAcDao;
import com.galvatix.db.auto_genx.TaskListDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.HashMap;
import java.util.Map;

import app.database2.config.DaoTableConfig;
import app.database2.gen.DaoSession;
import app.database2.gen.DbOpenHelper;

public class DaoManagerBase {
    public DaoSession daoSession;
    public final Context context;

    public DaoManagerBase(Context context) {
        this.context = context;
    }

    public void openDatabase(String dbName) {
        DbOpenHelper openHelper = new DbOpenHelper(this.context, dbName, null);
        SQLiteDatabase db = openHelper.getWritableDatabase();

        // Each DAO class maps to a per-table config bound to the same open database, and the
        // session builds its DAOs from these entries.
        Map daoConfigMap = new HashMap<>();

        DaoTableConfig daoConfig = new DaoTableConfig(db, TaskListDao.class);
        daoConfigMap.put(TaskListDao.class, daoConfig);

        DaoTableConfig daoConfig2 = new DaoTableConfig(db, DBSnsAcDao.class);
        daoConfigMap.put(DBSnsAcDao.class, daoConfig2);

        // The Session identity scope makes entities loaded through this session cached by key and
        // reused within it.
        this.daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
}
