package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.message.db.BaseDao;

/**
 * 群会话表：记录每个群聊会话上一次显示时间的消息时间（单聊见 ConversationDao）
 */
public class SessionDao extends BaseDao {
    public static final String TABLE_NAME = "group_session_time";

    public static final String sessionColumn = "session_id";

    public static final String timeColumn = "last_time";

    public static volatile SessionDao instance = null;

    public final Map<String, Long> timeCache = new HashMap<>();

    public SessionDao() {
        init();
    }

    public static SessionDao getInstance() {
        if (instance == null) {
            synchronized (SessionDao.class) {
                if (instance == null) {
                    instance = new SessionDao();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + sessionColumn + " TEXT PRIMARY KEY, "
                + timeColumn + " INTEGER)");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * @return Array: [0] 1-取自缓存, 0-取自数据库; [1] 上次消息时间
     */
    public final long[] queryLastTime(String sessionId) {
        long[] result = new long[2];
        if (TextUtils.isEmpty(sessionId)) {
            return result;
        }
        synchronized (timeCache) {
            Long value = timeCache.get(sessionId);
            if (value != null && value != 0) {
                result[0] = 1;
                result[1] = value;
                return result;
            }
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            createTable(db);
            cursor = db.query(TABLE_NAME, new String[]{timeColumn}, sessionColumn + " = ?", new String[]{sessionId},
                    null, null, null);
            if (cursor.moveToFirst()) {
                result[1] = cursor.getLong(0);
            }
        } catch (Exception e) {
            log("queryLastTime " + e.getMessage() + " " + sessionId);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final void saveLastTime(String sessionId, long time) {
        if (TextUtils.isEmpty(sessionId) || time == 0) {
            return;
        }
        synchronized (timeCache) {
            timeCache.put(sessionId, time);
        }
        try {
            SQLiteDatabase db = getDatabase();
            createTable(db);
            ContentValues values = new ContentValues();
            values.put(sessionColumn, sessionId);
            values.put(timeColumn, time);
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            log("saveLastTime " + e.getMessage() + " " + sessionId);
        }
    }
}
