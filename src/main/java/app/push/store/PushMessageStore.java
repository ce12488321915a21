/*
 * Stores push messages in a single-version SQLite table, keyed by a value read from the message's
 * extras, with the raw JSON kept alongside. save deletes any row with the same key, inserts the
 * new one, then calls trimExcess to hold the table near fifty rows. Both save and trimExcess run
 * every database step while holding the static LOCK, and each opens the writable database itself
 * and closes it in its finally block. Table, column and SQL text come from codec-decoded byte
 * arrays rather than string literals.
 */
package app.push.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galvatix.push.common.bean.PushMessage;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.stats.SessionTracker;
import app.util.CryptoTables;

public class PushMessageStore extends SQLiteOpenHelper {
    public static final String TABLE_NAME;
    public static final String KEY_COLUMN;
    public static final String SECONDARY_NAME;
    /**
     * Static, so all instances share one monitor; save calls trimExcess while already holding it,
     * which works because Java monitors are reentrant.
     */
    public static final Object LOCK;
    /**
     * Set to null here; nothing in this class assigns it otherwise.
     */
    public static PushMessageStore INSTANCE;

    static {
        byte[] data = {};
        XorCodec xorCodec = CryptoTables.tableE;
        xorCodec.decode(data, new byte[]{});
        TABLE_NAME = xorCodec.decode(new byte[]{}, new byte[]{});
        KEY_COLUMN = xorCodec.decode(new byte[]{}, new byte[]{});
        SECONDARY_NAME = xorCodec.decode(new byte[]{}, new byte[]{});
        LOCK = new Object();
        INSTANCE = null;
    }

    public PushMessageStore(Context context) {
        // Schema version 1, so onUpgrade runs only for a database file created with a lower
        // version number.
        super(context, decodeName(), null, 1);
    }

    private static String decodeName() {
        byte[] data = {};
        byte[] key = {23, Byte.MAX_VALUE};
        // Each byte is XORed with the two-byte key by index parity: even indices use key[0], odd
        // indices key[1].
        for (int i = 0; i < 21; i++) {
            data[i] = (byte) (data[i] ^ key[i % 2]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns false only when an exception is thrown; a message without the key extra, or a null
     * database, still returns true with nothing written.
     */
    public final boolean save(PushMessage pushMessage) {
        synchronized (LOCK) {
            SQLiteDatabase database = null;
            try {
                byte[] data = {};
                byte[] key = {8, -125};
                XorCodec xorCodec = CryptoTables.tableE;
                if (!TextUtils.isEmpty(pushMessage.getExtra(xorCodec.decode(data, key)))) {
                    database = getWritableDatabase();
                    if (database != null) {
                        // Deleting by key before inserting means a repeated key leaves a single
                        // row, the one just saved.
                        database.delete(TABLE_NAME, xorCodec.decode(new byte[]{}, new byte[]{}), new String[]{pushMessage.getExtra(xorCodec.decode(new byte[]{}, new byte[]{}))});
                        database.execSQL(xorCodec.decode(new byte[]{}, new byte[]{}), new Object[]{pushMessage.getExtra(xorCodec.decode(new byte[]{}, new byte[]{})), pushMessage.rawJson});
                        // Trimming after every insert keeps growth bounded: a 51st row makes count
                        // 51, which is above 50, so one key's rows are removed.
                        trimExcess();
                    }
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return true;
    }

    // Once the table holds more than 50 rows, removes the entry keyed by the first row.
    public final void trimExcess() {
        synchronized (LOCK) {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = getWritableDatabase();
                if (database == null) {
                    return;
                }
                // No ordering is requested, so the "first" row is whatever order SQLite returns.
                cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    XorCodec xorCodec = CryptoTables.tableE;
                    xorCodec.decode(new byte[]{}, new byte[]{-46, 122});
                    xorCodec.decode(new byte[]{}, new byte[]{});
                    if (count > 50) {
                        String key = "";
                        // A fresh cursor sits before the first row, so one moveToNext lands on the
                        // first row.
                        if (cursor.moveToNext()) {
                            key = cursor.getString(cursor.getColumnIndex(KEY_COLUMN));
                        }
                        // A null or empty key skips the delete, leaving the table above fifty rows
                        // until a later call finds a usable key.
                        if (!TextUtils.isEmpty(key)) {
                            database.execSQL(xorCodec.decode(new byte[]{}, new byte[]{}), new Object[]{key});
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each close has its own try, so a failure closing one handle does not stop the
                // other from being closed.
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        byte[] data = {};
        byte[] key = {71, -76};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % 2]);
        }
        // Runs a single decoded statement when the helper first creates the database file.
        database.execSQL(new String(data, StandardCharsets.UTF_8));
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        SessionTracker instance = SessionTracker.getInstance();
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-20, -100};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % 2]);
        }
        builder.append(new String(data, StandardCharsets.UTF_8));
        builder.append(oldVersion);
        byte[] data2 = {};
        byte[] key2 = {31, -120};
        for (int i = 0; i < data2.length; i++) {
            data2[i] = (byte) (data2[i] ^ key2[i % 2]);
        }
        builder.append(new String(data2, StandardCharsets.UTF_8));
        builder.append(newVersion);
        // The old and new version numbers are written into one log message through SessionTracker
        // before the schema step.
        instance.logEvent(builder.toString());
        // Re-runs the create statement on the existing database; nothing is dropped first.
        onCreate(database);
    }
}
