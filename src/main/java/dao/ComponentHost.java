package dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.TableStatements;

import java.util.List;

/**
 * The base of the app's DAOs: greenDAO's AbstractDao, with the statements and the cursor loading
 * that the query classes in app.dao.query use opened to them.
 */
public abstract class ComponentHost<T, K> extends AbstractDao<T, K> {

    public ComponentHost(DaoConfig config) {
        super(config);
    }

    public ComponentHost(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public TableStatements getStatements() {
        return statements;
    }

    @Override
    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        return super.loadAllAndCloseCursor(cursor);
    }
}
