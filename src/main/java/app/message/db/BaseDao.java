package app.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.connection.FileLogger;
import app.core3.AppManager;
import app.session.UserManager;

import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.CacheDatabaseHelper;
import com.beldetia.letter.data.UserInfo;

import java.util.HashMap;

/*
 * Base of the message store DAOs. Each one reaches its tables through app.provider.DatabaseProvider:
 * its accessor's base Uri ends in the DAO's own path (the name its subclass gives), and the table
 * key is appended per call. The accessors are cached per path until the cache database is released.
 */
public class BaseDao {
    public static final String AUTHORITY = "com.plusme.live.provider";
    public static volatile CacheDatabaseHelper instance;
    public static volatile HashMap<String, ProviderAccessor> cache;

    public Context context;
    public boolean paused;

    public void init() {
        context = AppManager.application;
        getAccessor();
    }

    public String getTableName() {
        return tableName();
    }

    public String tableName() {
        return getDbName();
    }

    public String getDbName() {
        return getClass().getSimpleName();
    }

    public ProviderAccessor getAccessor() {
        if (context == null) {
            context = AppManager.application;
            if (context == null) {
                return null;
            }
        }
        String path = getTableName();
        synchronized (BaseDao.class) {
            if (cache == null) {
                cache = new HashMap<>();
            }
            ProviderAccessor accessor = cache.get(path);
            if (accessor == null) {
                accessor = new ProviderAccessor(context, Uri.parse("content://" + AUTHORITY + "/" + path));
                cache.put(path, accessor);
            }
            return accessor;
        }
    }

    public ProviderAccessor getProvider() {
        return getAccessor();
    }

    public SQLiteDatabase getDatabase() {
        if (context == null) {
            context = AppManager.application;
        }
        CacheDatabaseHelper helper = instance;
        if (helper == null) {
            helper = CacheDatabaseHelper.getInstance(context);
            instance = helper;
        }
        return helper.getWritableDatabase();
    }

    public boolean isPaused() {
        return paused;
    }

    // A message is kept for the signed-in user (whose id is the session token) only; one with no owner
    // belongs to whoever is signed in.
    public boolean isAccepted(BaseMessage message) {
        return message != null && (TextUtils.isEmpty(message.owner) || message.owner.equals(UserManager.instance.getToken()));
    }

    public boolean isValid(UserInfo info) {
        return info != null && !TextUtils.isEmpty(info.userId);
    }

    public void notifyChange() {
        ProviderAccessor accessor = getAccessor();
        if (accessor != null) {
            context.getContentResolver().notifyChange(accessor.baseUri, null);
        }
    }

    public void log(String message) {
        FileLogger.logEvent(getClass().getSimpleName(), message);
    }

    public void writeLog(String message) {
        log(message);
    }

    public void logError(String message) {
        log(message);
    }
}
