/*
 * Keeps one shared SQLiteOpenHelper for the message cache database and makes sure the chat,
 * message and user tables exist whenever it opens. Android calls onCreate, onUpgrade and onOpen,
 * and each stores the connection in the database field. onOpen then creates tables through
 * syncTables and fills tableNames, and during upgrades filterNamesByPrefix searches that list to
 * give each store its own group of tables. releaseIfUnused closes the connection and clears the
 * static instance, the opened flag and the BaseDao cache, so the next getInstance builds a fresh
 * helper.
 */
package com.beldetia.letter.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.message.db.BaseDao;
import app.message.db.ChatStore;
import app.message.db.MessageDao;
import app.message.db.MessageDao2;
import app.message.db.MessageDao3;
import app.message.db.MessageStore;
import app.message.db.MessageStore2;
import app.message.db.NoteChatDao;
import app.message.db.UserInfoDao;
import app.message.db.UserInfoStore;
import app.session.UserManager;
import strings.Decoders;
import app.stream.ThreadedQueue;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper built lazily by getInstance. It is volatile so the double-checked lock there
     * sees a fully built object, and releaseIfUnused sets it back to null.
     */
    public static volatile CacheDatabaseHelper instance;
    public static String logTag;
    /**
     * Becomes true once onOpen has finished and is cleared again by releaseIfUnused.
     */
    public static volatile boolean opened;
    /**
     * Connection handed in by onCreate, onUpgrade or onOpen; syncTables and getWritableDatabase
     * use it instead of opening the file again.
     */
    public SQLiteDatabase database;
    /**
     * Table names read by loadTableNames, with no duplicates or empty entries. It is never
     * cleared, so repeated loads only add names.
     */
    public ArrayList<String> tableNames;

    static {
        xorDecode(new byte[]{}, new byte[]{43, 112});
        // Tag for every log line this helper writes.
        logTag = xorDecode(new byte[]{}, new byte[]{-9, 114});
        instance = null;
        opened = false;
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the helper exists, and the
     * second check inside the lock stops two threads from each building one.
     */
    public static CacheDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheDatabaseHelper.class) {
                if (instance == null) {
                    instance = new CacheDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public CacheDatabaseHelper(Context context) {
        // onUpgrade compares oldVersion against schema version 10. The null cursor factory means
        // default cursors are used.
        super(context, xorDecode(new byte[]{}, new byte[]{51, -69}), null, 10);
        this.tableNames = new ArrayList<>();
    }

    /**
     * A queue that is null does not count as drained, so when all three queues are null nothing is
     * released. The log event is written either way.
     */
    public void releaseIfUnused() {
        DataController controller = DataController.getInstance();
        ThreadedQueue queueA = controller.queueA;
        boolean queueAEmpty = queueA != null && queueA.size() == 0;
        ThreadedQueue queueB = controller.queueB;
        boolean queueBEmpty = queueB != null && queueB.size() == 0;
        ThreadedQueue queueC = controller.queueC;
        boolean queueCEmpty = queueC != null && queueC.size() == 0;
        // Any drained queue releases the database and the cached DAO state
        if (queueAEmpty || queueBEmpty || queueCEmpty) {
            close();
            // Clearing the static instance makes the next getInstance build a new helper, and its
            // first open runs onOpen and syncTables again.
            BaseDao.instance = null;
            BaseDao.cache = null;
            CacheDatabaseHelper.instance = null;
            CacheDatabaseHelper.opened = false;
        }
        FileLogger.logEvent(logTag, xorDecode(new byte[]{}, new byte[]{40, 78}));
    }

    /**
     * Does nothing until one of the open callbacks has stored a connection. When UserManager
     * reports its level as set, each store creates its tables in turn. Otherwise no tables are
     * made, and AppUtils.reportError gets the values 2000 and 10 with the level flag, the current
     * time and both sync times.
     */
    public void syncTables() {
        SQLiteDatabase db = this.database;
        if (db == null) {
            return;
        }
        try {
            if (UserManager.instance.isLevelSet()) {
                ChatStore.getInstance();
                ChatStore.createTables(db);
                MessageDao2.getInstance();
                MessageDao2.createTable(db);
                MessageStore2.getInstance();
                MessageStore2.createTables(db);
                UserInfoStore.getInstance();
                UserInfoStore.createTables(db);
                UserInfoDao.getInstance();
                UserInfoDao.createTables(db);
                MessageDao.getInstance();
                MessageDao.createTables(db);
                MessageStore.getInstance();
                MessageStore.createTables(db);
                NoteChatDao.getInstance().createTable(db);
                MessageDao3.getInstance().createTable(db);
            } else {
                XorCodec codec = Decoders.codec;
                AppUtils.reportError(2000, 10,
                        codec.decode(new byte[]{}, new byte[]{89, 38}) + UserManager.instance.isLevelSet()
                        + codec.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis()
                        + codec.decode(new byte[]{}, new byte[]{}) + UserManager.lastSyncTime
                        + codec.decode(new byte[]{}, new byte[]{}) + UserManager.syncTime);
            }
        } catch (Exception e) {
            // A failure is only printed, so an exception in one store's table creation skips every
            // store after it.
            e.printStackTrace();
        }
    }

    /**
     * Queries a table whose name is decoded at run time and takes column 0 of each row as a table
     * name. The cursor is closed on success and on an Exception, which is printed and swallowed.
     * Any other Throwable is rethrown after the cursor is closed.
     */
    public final void loadTableNames(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        Cursor cursor = null;
        try {
            XorCodec codec = Decoders.codec;
            cursor = db.query(codec.decode(new byte[]{}, new byte[]{92, 95}), new String[]{}, codec.decode(new byte[]{}, new byte[]{}), new String[]{}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        String string = cursor.getString(0);
                        // Skips empty values and names already listed, so a second call after a
                        // rebuild adds only tables that are new since the first.
                        if (!(TextUtils.isEmpty(string) || this.tableNames.contains(string))) {
                            this.tableNames.add(string);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns the connection stored by the callbacks when there is one. Otherwise the framework
     * opens the file and runs onCreate or onUpgrade and then onOpen, which fill that field.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        return this.database == null ? super.getWritableDatabase() : this.database;
    }

    /**
     * Returns a new list of the cached names that start with the prefix, in load order, or an
     * empty list before any names are loaded. For example, names a_1, b_1, a_2 with prefix a_ give
     * a_1, a_2.
     */
    public final ArrayList<String> filterNamesByPrefix(String table) {
        ArrayList<String> groupNames = new ArrayList<>();
        if (this.tableNames.isEmpty()) {
            return groupNames;
        }
        Iterator<String> it = this.tableNames.iterator();
        while (it.hasNext()) {
            String t = it.next();
            if (t.startsWith(table)) {
                groupNames.add(t);
            }
        }
        return groupNames;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.database = db;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // The field is set before syncTables because syncTables returns early without it.
        // loadTableNames runs after syncTables so the list includes tables just created, and
        // opened becomes true only after both.
        this.database = db;
        super.onOpen(db);
        syncTables();
        loadTableNames(db);
        FileLogger.logEvent(logTag, xorDecode(new byte[]{}, new byte[]{-28, -1}));
        opened = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.database = db;
        XorCodec codec = Decoders.codec;
        FileLogger.logEvent(logTag, codec.decode(new byte[]{}, new byte[]{}) + oldVersion + codec.decode(new byte[]{}, new byte[]{}) + newVersion);
        loadTableNames(db);
        ChatStore.getInstance();
        ChatStore.migrateTables(filterNamesByPrefix(codec.decode(new byte[]{}, new byte[]{})), db, oldVersion, newVersion);
        MessageDao2.getInstance();
        MessageDao2.migrate(filterNamesByPrefix(codec.decode(new byte[]{}, new byte[]{})), db, oldVersion, newVersion);
        MessageStore2.getInstance();
        MessageStore2.upgradeTables(filterNamesByPrefix(codec.decode(new byte[]{}, new byte[]{})), db, oldVersion, newVersion);
        MessageDao.getInstance();
        ArrayList<String> cashHisGroup = filterNamesByPrefix(codec.decode(new byte[]{}, new byte[]{}));
        // Handles the MessageDao table group directly, and skips it when db is null or the group
        // is empty.
        if (db != null && !cashHisGroup.isEmpty()) {
            try {
                byte[] scratch = {};
                byte[] scratchKey = {-57, -76};
                for (int i = 0, k = 0; i < 14; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    scratch[i] ^= scratchKey[k];
                }
                new String(scratch, StandardCharsets.UTF_8);
                byte[] scratch2 = {};
                byte[] scratchKey2 = {114, -15};
                for (int i = 0, k = 0; i < 14; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    scratch2[i] ^= scratchKey2[k];
                }
                new String(scratch2, StandardCharsets.UTF_8);
                // Only an upgrade from version 7 runs a statement per table, built from the table
                // name and MessageDao.extraDataColumn, and logs the table afterwards. For example,
                // 7 to 10 runs it and 8 to 10 does not.
                if (oldVersion == 7 && newVersion > oldVersion) {
                    for (String name : cashHisGroup) {
                        db.execSQL(codec.decode(new byte[]{}, new byte[]{-73, 76}) + name + codec.decode(new byte[]{}, new byte[]{}) + MessageDao.extraDataColumn + codec.decode(new byte[]{}, new byte[]{}));
                        FileLogger.logEvent(MessageDao.LOG_TAG, codec.decode(new byte[]{}, new byte[]{}) + name);
                    }
                }
            } catch (Exception e) {
                // If anything in the block throws, the whole group goes to
                // MessageDao.executeSqlBatch and the MessageDao tables are created again before
                // the trace is printed.
                MessageDao.executeSqlBatch(cashHisGroup, db);
                MessageDao.createTables(db);
                e.printStackTrace();
            }
        }
        // The user table is rebuilt only for old versions below 4: 3 to 10 rebuilds, 5 to 10 does
        // not. Names are reloaded afterwards so the upgradeTables call below sees any tables the
        // rebuild added.
        if (newVersion > oldVersion && oldVersion < 4) {
            UserInfoStore.getInstance().rebuildUserTable(db, filterNamesByPrefix(xorDecode(new byte[]{}, new byte[]{-67, -12})));
            loadTableNames(db);
        }
        UserInfoStore.getInstance();
        UserInfoStore.upgradeTables(filterNamesByPrefix(xorDecode(new byte[]{}, new byte[]{96, -85})), db, oldVersion, newVersion);
        this.database = db;
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps at the key length, so a two-byte key is applied at offsets 0, 1, 0,
        // 1 and so on. The input array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
