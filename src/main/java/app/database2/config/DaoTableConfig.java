package app.database2.config;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** The greenDAO table configuration of one DAO class on an open database. */
public class DaoTableConfig {
    public final DaoConfig config;

    public DaoTableConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.config = new DaoConfig(db, daoClass);
    }
}
