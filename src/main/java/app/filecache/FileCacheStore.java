/*
 * Stores and reads SobotProgress records in the fileCache SQLite table through one writable
 * database opened at construction. Every query, update and save first takes the static lock shared
 * with FileCacheDbHelper and then opens a transaction. It runs a single statement, and in finally
 * it ends the transaction and releases the lock, so calls from different threads run one at a
 * time. If opening the database fails, database stays null and every method returns null or false
 * without touching storage.
 */
package app.filecache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sobot.chat.core.http.model.SobotProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

public class FileCacheStore {

    public static FileCacheStore instance;
    public Lock lock;
    public SQLiteDatabase database;
    public SQLiteOpenHelper dbHelper;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building a store.
     */
    public static FileCacheStore getInstance() {
        if (instance == null) {
            synchronized (FileCacheStore.class) {
                if (instance == null) {
                    instance = new FileCacheStore();
                }
            }
        }
        return instance;
    }

    public FileCacheStore() {
        dbHelper = new FileCacheDbHelper();
        lock = FileCacheDbHelper.dbLock;
        // getWritableDatabase can run FileCacheDbHelper.onCreate on first use. Any failure is
        // caught and leaves database null, and every method checks for that before use.
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * Closes the cursor only when it is non-null and still open, so it can run in finally even if
     * the query threw before cursor was assigned.
     */
    public final void closeCursor(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Returns the row whose tag equals the argument. It returns null when no row matches, when the
     * database is unavailable or when the query throws. The limit "1" keeps the list to at most
     * one element.
     */
    public SobotProgress queryByTag(String tag) {
        Cursor cursor = null;
        String where = "tag=?";
        String[] whereArgs = new String[]{tag};
        List<SobotProgress> progress = new ArrayList();
        long times = System.currentTimeMillis();
        if (database != null) {
            times = System.currentTimeMillis();
            lock.lock();
            try {
                database.beginTransaction();
                cursor = database.query("fileCache", null, where, whereArgs, null, null, null, "1");
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    SobotProgress cacheInfo = SobotProgress.parseCursorToBean(cursor);
                    progress.add(cacheInfo);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                closeCursor(null, cursor);
                // The transaction ends before the lock is released, so the whole transaction stays
                // inside the locked section.
                database.endTransaction();
                lock.unlock();
            }
        }
        return progress.size() > 0? progress.get(0) : null;
    }

    /**
     * Returns true once update runs without throwing, even when zero rows matched, because the
     * affected-row count is not checked.
     */
    public boolean updateRecord(ContentValues values, String where, String[] whereArgs) {
        boolean success = false;
        long times = System.currentTimeMillis();
        if (database != null) {
            times = System.currentTimeMillis();
            lock.lock();
            try {
                database.beginTransaction();
                database.update("fileCache", values, where, whereArgs);
                database.setTransactionSuccessful();
                success = true;
            } catch (Exception e) {
            } finally {
                database.endTransaction();
                lock.unlock();
            }
        }

        return success;
    }

    /**
     * replace inserts a new row, or overwrites the row that has the same primary key tag, so
     * saving one tag twice leaves one row. A non-null argument that is not a SobotProgress throws
     * ClassCastException inside try, and the method returns false.
     */
    public boolean save(Object beanObj) {
        boolean success = false;
        long times = System.currentTimeMillis();
        if (beanObj != null) {
            if (database != null) {
                times = System.currentTimeMillis();
                lock.lock();
                try {
                    database.beginTransaction();
                    ContentValues values = SobotProgress.buildContentValues((SobotProgress) beanObj);
                    database.replace("fileCache", null, values);
                    database.setTransactionSuccessful();
                    success = true;
                } catch (Exception e) {
                } finally {
                    database.endTransaction();
                    lock.unlock();
                }
            }
        }
        return success;
    }
}
