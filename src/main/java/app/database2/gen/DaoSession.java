package app.database2.gen;

import android.database.sqlite.SQLiteDatabase;

import com.beldetia.user.account.social.model.db.DBSnsAcDao;
import com.beldetia.user.account.social.model.db.DBSnsAcPo;
import com.galvatix.db.auto_genx.TaskList;
import com.galvatix.db.auto_genx.TaskListDao;

import java.util.Map;

import app.database2.config.DaoTableConfig;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/** The greenDAO session over one database: the DAOs of the task list and of the social accounts. */
public class DaoSession extends AbstractDaoSession {
    public final TaskListDao taskListDao;
    public final DBSnsAcDao dBSnsAcDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<?>, DaoTableConfig> daoConfigMap) {
        super(db);

        DaoConfig taskListConfig = daoConfigMap.get(TaskListDao.class).config.clone();
        taskListConfig.initIdentityScope(type);
        taskListDao = new TaskListDao(taskListConfig, this);

        DaoConfig snsAcConfig = daoConfigMap.get(DBSnsAcDao.class).config.clone();
        snsAcConfig.initIdentityScope(type);
        dBSnsAcDao = new DBSnsAcDao(snsAcConfig, this);

        registerDao(TaskList.class, taskListDao);
        registerDao(DBSnsAcPo.class, dBSnsAcDao);
    }
}
