/*
 * Stores user profile rows for a message store through the provider accessor from BaseDao, and
 * offers static helpers that create, drop, upgrade and rebuild the SQLite tables behind it.
 * saveUser and saveUsers look up an existing row with findUser and classify it with compareUsers.
 * They then update the row through updateUser, skip it, or insert a new row. findUser and
 * queryUsersById map rows back into UserInfo objects. Writers and readers share the same static
 * column constants, and several of them carry fields crosswise (genderColumn holds level,
 * levelColumn holds gender), so both sides must change together.
 */
package app.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.session.ThemeStyle;

import app.dialog3.CommonHelper;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.MessageLog;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.text.TextBuilder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoStore extends BaseDao {
    /**
     * Canonical class name; the static table helpers pass it as the tag to every
     * FileLogger.logEvent call.
     */
    public static final String TAG = UserInfoStore.class.getCanonicalName() ;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed store; it is also public and writable, so a direct assignment replaces whatever
     * getInstance created.
     */
    public static volatile UserInfoStore instance = null;
    /**
     * Each column name is computed once, at class initialization, by ChatUtils.decoderD and then
     * shared by the DDL, the ContentValues keys and the cursor lookups, so one value decides the
     * column name on every one of those paths.
     */
    public static final String accountColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String nameColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Every writer here stores UserInfo.avatarUrl in this column, and both readers load it back
     * into avatarUrl.
     */
    public static final String remarkColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Holds UserInfo.level on every write and read path in this class, not gender.
     */
    public static final String genderColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Holds UserInfo.gender on every write and read path in this class; it pairs crosswise with
     * genderColumn, so the two fields round-trip correctly only as long as both sides keep the
     * swap.
     */
    public static final String levelColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String ageColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Stores UserInfo.rank; together with the user id it forms the two selection arguments in
     * findUser and updateUser.
     */
    public static final String relationColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String groupColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String tableNameColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Receives UserInfo.signature on every write, and both readers load it back into signature.
     */
    public static final String avatarColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String countColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String timeColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String settingColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String stateColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Packs UserInfo.priority together with bit 0x100000, which marks sortOrder 1; findUser and
     * queryUsersById split the two apart again.
     */
    public static final String flagsColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Holds UserInfo.roomType; only saveUser writes it and only queryUsersById reads it.
     */
    public static final String statusColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String extraColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    public static final String extraColumn2 = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Holds UserInfo.roomName; saveUser writes it on both update and insert, while saveUsers never
     * writes it.
     */
    public static final String ticketColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Holds a JSON object carrying roomDesc; only saveUser's update path writes it (for rank 1),
     * and readExtraJson reads it.
     */
    public static final String extraJsonColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Holds the JSON text produced by serializeBra; readers turn it back into a ThemeStyle with
     * ThemeStyle.parse.
     */
    public static final String braColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;
    /**
     * Stores UserInfo.remark on every writer, and both readers load it back into remark.
     */
    public static final String lastSeenColumn = ChatUtils.decoderD.decode(new byte[0], new byte[0]) ;

    /**
     * Public, so callers can create more instances besides the shared one from getInstance; each
     * new instance calls init() when it is constructed.
     */
    public UserInfoStore() {
        init();
    }

    /**
     * The first null test, made without the lock, skips locking once the store exists; the second
     * test, inside the lock, stops two threads that both saw null from each creating a store.
     */
    public static UserInfoStore getInstance() {
        if (instance == null) {
            synchronized (UserInfoStore.class) {
                if (instance == null) {
                    instance = new UserInfoStore();
                }
            }
        }
        return instance;
    }

    /**
     * Logs the action, then creates the table named by MessageKeys.getKeyByType(5) using every
     * column constant, with the literal 0 placed right after countColumn's part of the statement.
     * A second statement then names the same table and accountColumn. Only this one table is
     * created, whatever list of tables a caller has just dropped.
     */
    public static void createTables(SQLiteDatabase database) {
        FileLogger.logEvent(TAG, ChatUtils.decoderD.decode(new byte[0], new byte[0]) + MessageKeys.getKeyByType(5));
        database.execSQL(ChatUtils.decoderD.decode(new byte[0], new byte[0]) + MessageKeys.getKeyByType(5) + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + accountColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + nameColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + remarkColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + genderColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + ageColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) +
                levelColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + relationColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + groupColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + tableNameColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + countColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + "0" + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + timeColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + settingColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + stateColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + flagsColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + statusColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + extraColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + extraColumn2 + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + ticketColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + extraJsonColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) +
                braColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + avatarColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + lastSeenColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]));
        database.execSQL(ChatUtils.decoderD.decode(new byte[0], new byte[0]) + MessageKeys.getKeyByType(5) + ChatUtils.decoderD.decode(new byte[0], new byte[0]) + accountColumn + ChatUtils.decoderD.decode(new byte[0], new byte[0]));
    }

    /**
     * Runs one statement per table, made of a decoded prefix followed by the table name, and logs
     * each one after it. The whole loop sits inside a single try, so the first statement that
     * fails ends the loop and leaves the remaining tables untouched; the exception is printed and
     * not rethrown.
     */
    public static void dropTables(ArrayList<String> tables, SQLiteDatabase database) {
        try {
            for (String table : tables) {
                StringBuilder builder = new StringBuilder();
                // XOR-decode the statement prefix with a repeating key
                byte[] bytes = {};
                // The key index cycles 0,1,0,1 while the byte index walks a fixed count of 11, so
                // byte i is XORed with key[i % 2]; the log text below is built the same way with
                // its own key and a count of 21.
                byte[] key = {118, -79};
                int index = 0;
                int keyIndex = 0;
                while (index < 11) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bytes[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The table name is appended as raw text, not bound as an argument, so each entry
                // must already be a valid SQL identifier.
                database.execSQL(builder.append(new String(bytes, charset)).append(table).toString());
                String tag = TAG;
                StringBuilder logBuilder = new StringBuilder();
                byte[] logBytes = {};
                byte[] logKey = {-69, -57};
                int logKeyIndex = 0;
                int logIndex = 0;
                while (logIndex < 21) {
                    if (logKeyIndex >= 2) {
                        logKeyIndex = 0;
                    }
                    logBytes[logIndex] ^= logKey[logKeyIndex];
                    logIndex++;
                    logKeyIndex++;
                }
                Charset logCharset = StandardCharsets.UTF_8;
                // This runs only after execSQL has returned, so a log entry appears only for
                // tables whose statement went through.
                FileLogger.logEvent(tag, logBuilder.append(new String(logBytes, logCharset)).append(table).toString());
            }
        } catch (Exception e) {
            // Only printed here; upgradeTables still goes on to createTables after calling this.
            e.printStackTrace();
            byte[] bytes = {};
            byte[] key = {-36, -112};
            int index = 0;
            int keyIndex = 0;
            while (index < 6) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bytes, charset);
            e.toString();
        }
    }

    /**
     * Adds columns by version threshold, running each block over every table in the list. With
     * oldVersion 4 and newVersion 6 both blocks run, with oldVersion 5 only the second one runs,
     * and when newVersion is not above oldVersion nothing runs. A null database or an empty list
     * makes the call do nothing.
     */
    public static void upgradeTables(ArrayList<String> tables, SQLiteDatabase database, int oldVersion, int newVersion) {
        if (database != null && !tables.isEmpty()) {
            try {
                // Each table gets eleven statements, one per column, in this fixed order. The
                // first eight end with the literal 0 and the last three do not; a log line is
                // written after each table's set.
                if (newVersion > oldVersion && oldVersion < 5) {
                    for (String table : tables) {
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + countColumn + ChatUtils.decodeString(new byte[0], new byte[0]) + "0");
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + timeColumn + ChatUtils.decodeString(new byte[0], new byte[0]) + "0");
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + settingColumn + ChatUtils.decodeString(new byte[0], new byte[0]) + "0");
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + stateColumn + ChatUtils.decodeString(new byte[0], new byte[0]) + "0");
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + flagsColumn + ChatUtils.decodeString(new byte[0], new byte[0]) + "0");
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + statusColumn + ChatUtils.decodeString(new byte[0], new byte[0]) + "0");
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + extraColumn + ChatUtils.decodeString(new byte[0], new byte[0]) + "0");
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + extraColumn2 + ChatUtils.decodeString(new byte[0], new byte[0]) + "0");
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + ticketColumn + ChatUtils.decodeString(new byte[0], new byte[0]));
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + extraJsonColumn + ChatUtils.decodeString(new byte[0], new byte[0]));
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + braColumn + ChatUtils.decodeString(new byte[0], new byte[0]));
                        FileLogger.logEvent(TAG, ChatUtils.decodeString(new byte[0], new byte[0]) + oldVersion + ChatUtils.decodeString(new byte[0], new byte[0]) + newVersion + ChatUtils.decodeString(new byte[0], new byte[0]) + table);
                    }
                }

                // This is not an else branch: a database coming from below 5 also enters this
                // block and gains lastSeenColumn after the eleven columns above.
                if (newVersion > oldVersion && oldVersion < 6) {
                    for (String table : tables) {
                        database.execSQL(ChatUtils.decodeString(new byte[0], new byte[0]) + table + ChatUtils.decodeString(new byte[0], new byte[0]) + lastSeenColumn + ChatUtils.decodeString(new byte[0], new byte[0]));
                    }
                }
            } catch (Exception e) {
                // Any failure, even one in the middle of a table, drops every listed table and
                // recreates only the getKeyByType(5) table through createTables, so rows held in
                // the listed tables are gone after this path.
                dropTables(tables, database);
                createTables(database);
                e.printStackTrace();
                ChatUtils.decodeString(new byte[0], new byte[0]);
                e.toString();
            }
        }
    }

    @Override
    public String getTableName() {
        // Returns text built by XORing each byte with the two-byte key in turn; here the loop runs
        // to the byte array's length rather than to a fixed count.
        byte[] bytes = {};
        byte[] key = {64, 32};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(bytes, charset);
    }

    /**
     * Upserts one user keyed by userId and rank. It returns true after an update (result 1), after
     * finding nothing to write (result 3), or after an insert whose returned id is at least 1. It
     * returns false for input that isValid rejects, for a missing accessor, for an insert below 1
     * or for an exception. Result 2 falls through to the insert path.
     */
    public boolean saveUser(UserInfo info) {
        if (!isValid(info)) {
            return false;
        }
        // The lookup includes info.rank, so the same userId under a different rank counts as a
        // separate row and gets inserted.
        UserInfo existing = findUser(info.userId, info.rank);
        if (existing != null) {
            int result = compareUsers(existing, info);
            if (result == 1) {
                StringBuilder logBuilder = new StringBuilder().append(MessageLog.formatUserMessage(info, null));
                byte[] logBytes = {};
                byte[] logKey = {61, 89};
                int logKeyIndex = 0;
                int logIndex = 0;
                while (logIndex < 33) {
                    if (logKeyIndex >= 2) {
                        logKeyIndex = 0;
                    }
                    logBytes[logIndex] ^= logKey[logKeyIndex];
                    logIndex++;
                    logKeyIndex++;
                }
                Charset logCharset = StandardCharsets.UTF_8;
                writeLog(logBuilder.append(new String(logBytes, logCharset)).toString());
                // On update, an empty account, avatarUrl or signature, a joinTime of 0 or less and
                // a fansCount of 0 or less are left out, so the stored values stay. relationColumn
                // is not written because rank is already part of the update's key.
                ContentValues values = new ContentValues();
                values.put(accountColumn, info.userId);
                if (!TextUtils.isEmpty(info.account)) {
                    values.put(nameColumn, info.account);
                }

                if (!TextUtils.isEmpty(info.avatarUrl)) {
                    values.put(remarkColumn, info.avatarUrl);
                }

                // level goes into genderColumn and gender into levelColumn, the same crossed way
                // findUser and queryUsersById read them back.
                values.put(genderColumn, info.level);
                values.put(ageColumn, info.age);
                values.put(levelColumn, info.gender);
                if (!TextUtils.isEmpty(info.signature)) {
                    values.put(avatarColumn, info.signature);
                }

                if (info.joinTime > 0L) {
                    values.put(timeColumn, info.joinTime);
                }

                if (info.fansCount > 0) {
                    values.put(countColumn, info.fansCount);
                }

                values.put(settingColumn, info.unreadNum);
                values.put(stateColumn, info.msgCount);
                int flag = 0;
                // The marker sticks on update: if either the stored row or the incoming info has
                // sortOrder 1, bit 0x100000 is set. For example, a stored sortOrder of 1 with an
                // incoming sortOrder of 0 and priority 3 gives flags 0x100003 (1048579), and
                // findUser then reports priority 3 and sortOrder 1.
                if (info.sortOrder == 1 || existing.sortOrder == 1) {
                    flag = 1048576;
                }

                // If priority already has bit 0x100000 set, it merges with the marker; on read
                // that bit is stripped from priority and turns sortOrder on.
                int flags = ( flag ) | info.priority;
                values.put(flagsColumn, flags);
                // Unlike the optional fields above, roomName, roomType and remark are written even
                // when empty or null, so they overwrite whatever was stored.
                values.put(ticketColumn, info.roomName);
                values.put(statusColumn, info.roomType);
                values.put(lastSeenColumn, info.remark);
                values.put(braColumn, serializeBra(info.badge));
                byte[] unusedBytes = {};
                byte[] unusedKey = {-71, -17};
                int unusedIndex = 0;
                int unusedKeyIndex = 0;
                while (unusedIndex < 16) {
                    if (unusedKeyIndex >= 2) {
                        unusedKeyIndex = 0;
                    }
                    unusedBytes[unusedIndex] ^= unusedKey[unusedKeyIndex];
                    unusedIndex++;
                    unusedKeyIndex++;
                }
                Charset unusedCharset = StandardCharsets.UTF_8;
                new String(unusedBytes, unusedCharset);
                StringBuilder extraBuilder = new StringBuilder();
                // The extra JSON is written only for rank 1 with a non-empty roomDesc; in any
                // other case extraJsonColumn is left as stored rather than cleared. A
                // JSONException leaves the builder empty, which also skips the column.
                if (!TextUtils.isEmpty(info.roomDesc) && info.rank == 1) {
                    try {
                        JSONObject object = new JSONObject();
                        byte[] nameBytes = {};
                        byte[] nameKey = {88, 79};
                        int nameIndex = 0;
                        int nameKeyIndex = 0;
                        while (nameIndex < 15) {
                            if (nameKeyIndex >= 2) {
                                nameKeyIndex = 0;
                            }
                            nameBytes[nameIndex] ^= nameKey[nameKeyIndex];
                            nameIndex++;
                            nameKeyIndex++;
                        }
                        Charset nameCharset = StandardCharsets.UTF_8;
                        object.put(new String(nameBytes, nameCharset), info.roomDesc);
                        extraBuilder.append(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String extra = extraBuilder.toString();
                if (!TextUtils.isEmpty(extra)) {
                    values.put(extraJsonColumn, extra);
                }

                // updateUser catches its own exceptions and only logs them, so this method reports
                // true even when the update did not go through.
                updateUser(info.userId, info.rank, values);
                return true;
            }

            // Result 3 writes nothing to the store; it only logs and reports success.
            if (result == 3) {
                StringBuilder logBuilder = new StringBuilder().append(MessageLog.formatUserMessage(info, null));
                byte[] logBytes = {};
                byte[] logKey = {-57, -122};
                int logIndex = 0;
                int logKeyIndex = 0;
                while (logIndex < 34) {
                    if (logKeyIndex >= 2) {
                        logKeyIndex = 0;
                    }
                    logBytes[logIndex] ^= logKey[logKeyIndex];
                    logIndex++;
                    logKeyIndex++;
                }
                Charset logCharset = StandardCharsets.UTF_8;
                writeLog(logBuilder.append(new String(logBytes, logCharset)).toString());
                return true;
            }
        }

        // Insert path, reached when no row exists for this userId and rank, or when compareUsers
        // returned 2.
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        try {
            values.put(accountColumn, info.userId);
            if (!TextUtils.isEmpty(info.account)) {
                values.put(nameColumn, info.account);
            }

            if (!TextUtils.isEmpty(info.avatarUrl)) {
                values.put(remarkColumn, info.avatarUrl);
            }

            values.put(genderColumn, info.level);
            values.put(ageColumn, info.age);
            values.put(levelColumn, info.gender);
            // Only the insert writes relationColumn, storing the rank that findUser and updateUser
            // later match on.
            values.put(relationColumn, info.rank);
            if (!TextUtils.isEmpty(info.signature)) {
                values.put(avatarColumn, info.signature);
            }

            if (info.joinTime > 0L) {
                values.put(timeColumn, info.joinTime);
            }

            if (info.fansCount > 0) {
                values.put(countColumn, info.fansCount);
            }

            values.put(settingColumn, info.unreadNum);
            values.put(stateColumn, info.msgCount);
            int flag = 0;
            // On insert there is no stored row, so the incoming sortOrder alone decides whether
            // bit 0x100000 is set.
            if (info.sortOrder == 1) {
                flag = 1048576;
            }

            int flags = ( flag ) | info.priority;
            values.put(flagsColumn, flags);
            values.put(ticketColumn, info.roomName);
            values.put(statusColumn, info.roomType);
            values.put(lastSeenColumn, info.remark);
            values.put(braColumn, serializeBra(info.badge));
            // Success means insert returned at least 1; a result of 0 or below goes to the failure
            // log below and then to return false.
            if (accessor.insert(MessageKeys.getKeyByType(5), values) >= 1L) {
                StringBuilder logBuilder = new StringBuilder().append(MessageLog.formatUserMessage(info, null));
                byte[] logBytes = {};
                byte[] logKey = {87, 69};
                int logIndex = 0;
                int logKeyIndex = 0;
                while (logIndex < 33) {
                    if (logKeyIndex >= 2) {
                        logKeyIndex = 0;
                    }
                    logBytes[logIndex] ^= logKey[logKeyIndex];
                    logIndex++;
                    logKeyIndex++;
                }
                Charset logCharset = StandardCharsets.UTF_8;
                writeLog(logBuilder.append(new String(logBytes, logCharset)).toString());
                return true;
            }
            StringBuilder logBuilder = new StringBuilder().append(MessageLog.formatUserMessage(info, null));
            byte[] logBytes = {};
            byte[] logKey = {124, -119};
            int logIndex = 0;
            int logKeyIndex = 0;
            while (logIndex < 33) {
                if (logKeyIndex >= 2) {
                    logKeyIndex = 0;
                }
                logBytes[logIndex] ^= logKey[logKeyIndex];
                logIndex++;
                logKeyIndex++;
            }
            Charset logCharset = StandardCharsets.UTF_8;
            writeLog(logBuilder.append(new String(logBytes, logCharset)).toString());
        } catch (Exception e) {
            // The exception log includes the ContentValues as built so far, so a failure partway
            // through shows only the columns put before it.
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            builder.append(MessageLog.formatUserMessage(info, null));
            byte[] messageBytes = {};
            byte[] messageKey = {59, -50};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < 15) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            CommonHelper.appendExceptionMessage(builder, new String(messageBytes, messageCharset), e);
            byte[] valuesBytes = {};
            byte[] valuesKey = {-122, 73};
            int valuesIndex = 0;
            int valuesKeyIndex = 0;
            while (valuesIndex < 17) {
                if (valuesKeyIndex >= 2) {
                    valuesKeyIndex = 0;
                }
                valuesBytes[valuesIndex] ^= valuesKey[valuesKeyIndex];
                valuesIndex++;
                valuesKeyIndex++;
            }
            Charset valuesCharset = StandardCharsets.UTF_8;
            writeLog(builder.append(new String(valuesBytes, valuesCharset)).append(values.toString()).toString());
        }

        return false;
    }

    /**
     * Batch form of saveUser. Existing rows are updated one at a time inside the loop, unchanged
     * rows (result 3) are skipped, entries that isValid rejects are dropped, and everything else
     * is queued for a single bulkInsert. The returned boolean reflects only that bulk insert;
     * updates already made stay in place even when it returns false.
     */
    public boolean saveUsers(List<UserInfo> users) {
        ArrayList<UserInfo> newUsers = new ArrayList<>();

        for (UserInfo info : users) {
            if (!isValid(info)) {
                continue;
            }

            UserInfo existing = findUser(info.userId, info.rank);
            if (existing != null) {
                int result = compareUsers(existing, info);
                if (result == 1) {
                    // The batch update writes fewer columns than saveUser: roomName, roomType and
                    // the extra JSON are never touched here.
                    ContentValues values = new ContentValues();
                    values.put(accountColumn, info.userId);
                    if (!TextUtils.isEmpty(info.account)) {
                        values.put(nameColumn, info.account);
                    }

                    if (!TextUtils.isEmpty(info.avatarUrl)) {
                        values.put(remarkColumn, info.avatarUrl);
                    }

                    values.put(genderColumn, info.level);
                    values.put(ageColumn, info.age);
                    values.put(levelColumn, info.gender);
                    if (!TextUtils.isEmpty(info.signature)) {
                        values.put(avatarColumn, info.signature);
                    }

                    if (info.joinTime > 0L) {
                        values.put(timeColumn, info.joinTime);
                    }

                    if (info.fansCount > 0) {
                        values.put(countColumn, info.fansCount);
                    }

                    values.put(settingColumn, info.unreadNum);
                    values.put(stateColumn, info.msgCount);
                    int flag = 0;
                    if (info.sortOrder == 1 || existing.sortOrder == 1) {
                        flag = 1048576;
                    }

                    int flags = ( flag ) | info.priority;
                    values.put(flagsColumn, flags);
                    values.put(lastSeenColumn, info.remark);
                    values.put(braColumn, serializeBra(info.badge));
                    byte[] unusedBytes = {};
                    byte[] unusedKey = {-5, -40};
                    int unusedIndex = 0;
                    int unusedKeyIndex = 0;
                    while (unusedIndex < 21) {
                        if (unusedKeyIndex >= 2) {
                            unusedKeyIndex = 0;
                        }
                        unusedBytes[unusedIndex] ^= unusedKey[unusedKeyIndex];
                        unusedIndex++;
                        unusedKeyIndex++;
                    }
                    Charset unusedCharset = StandardCharsets.UTF_8;
                    new String(unusedBytes, unusedCharset);

                    updateUser(info.userId, info.rank, values);
                    continue;
                }

                // Result 3 skips the entry; result 2 falls through and the entry is queued for
                // insert.
                if (result == 3) {
                    continue;
                }
            }

            newUsers.add(info);
        }

        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return false;
        }
        // The array is sized from the queue, so when every entry was updated or skipped,
        // bulkInsert still receives an empty array.
        ContentValues[] valuesArray = new ContentValues[newUsers.size()];
        int index = 0;

        try {
            for (; index < newUsers.size(); index++) {
                UserInfo info = newUsers.get(index);
                valuesArray[index] = new ContentValues();
                // Unlike the single insert, account, avatarUrl and signature are put even when
                // empty or null, and roomName and roomType are not written at all.
                valuesArray[index].put(accountColumn, info.userId);
                valuesArray[index].put(nameColumn, info.account);
                valuesArray[index].put(remarkColumn, info.avatarUrl);
                valuesArray[index].put(ageColumn, info.age);
                valuesArray[index].put(levelColumn, info.gender);
                valuesArray[index].put(genderColumn, info.level);
                valuesArray[index].put(relationColumn, info.rank);
                valuesArray[index].put(avatarColumn, info.signature);
                if (info.joinTime > 0L) {
                    valuesArray[index].put(timeColumn, info.joinTime);
                }

                if (info.fansCount > 0) {
                    valuesArray[index].put(countColumn, info.fansCount);
                }

                valuesArray[index].put(settingColumn, info.unreadNum);
                valuesArray[index].put(stateColumn, info.msgCount);
                int flag = 0;
                if (info.sortOrder == 1) {
                    flag = 1048576;
                }

                int flags = ( flag ) | info.priority;
                valuesArray[index].put(flagsColumn, flags);
                valuesArray[index].put(lastSeenColumn, info.remark);
                valuesArray[index].put(braColumn, serializeBra(info.badge));
            }

            // Returns true only when bulkInsert reports success; a false result falls through to
            // return false without any log entry.
            if (accessor.bulkInsert(MessageKeys.getKeyByType(5), valuesArray)) {
                byte[] logBytes = {};
                byte[] logKey = {-35, -68};
                int logIndex = 0;
                int logKeyIndex = 0;
                while (logIndex < 35) {
                    if (logKeyIndex >= 2) {
                        logKeyIndex = 0;
                    }
                    logBytes[logIndex] ^= logKey[logKeyIndex];
                    logIndex++;
                    logKeyIndex++;
                }
                Charset logCharset = StandardCharsets.UTF_8;
                MessageLog.logUserEvent(new String(logBytes, logCharset), null);
                return true;
            }
        } catch (Exception e) {
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            byte[] messageBytes = {};
            byte[] messageKey = {-123, -81};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < 12) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            CommonHelper.appendExceptionMessage(builder, new String(messageBytes, messageCharset), e);
            byte[] valuesBytes = {};
            byte[] valuesKey = {48, -21};
            int valuesIndex = 0;
            int valuesKeyIndex = 0;
            while (valuesIndex < 17) {
                if (valuesKeyIndex >= 2) {
                    valuesKeyIndex = 0;
                }
                valuesBytes[valuesIndex] ^= valuesKey[valuesKeyIndex];
                valuesIndex++;
                valuesKeyIndex++;
            }
            Charset valuesCharset = StandardCharsets.UTF_8;
            // Arrays.toString prints every slot, so a failure partway through the build loop shows
            // null for the entries not yet filled.
            writeLog(builder.append(new String(valuesBytes, valuesCharset)).append(Arrays.toString(valuesArray)).toString());
        }

        return false;
    }

    /**
     * Returns the first row matching the selection, whose two arguments are userId and rank as
     * text. It returns null for an empty id, a missing accessor or no matching row. The returned
     * userId is the argument passed in, not the stored text, and the cursor is closed in finally
     * on every path.
     */
    public final UserInfo findUser(String userId, int rank) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return null;
        }
        Cursor cursor = null;
        UserInfo info = null;
        try {
            byte[] selectionBytes = {};
            byte[] selectionKey = {-44, 85};
            int selectionLength = selectionBytes.length;
            int selectionKeyLength = selectionKey.length;
            int selectionIndex = 0;
            int selectionKeyIndex = 0;
            while (selectionIndex < selectionLength) {
                if (selectionKeyIndex >= selectionKeyLength) {
                    selectionKeyIndex = 0;
                }
                selectionBytes[selectionIndex] ^= selectionKey[selectionKeyIndex];
                selectionIndex++;
                selectionKeyIndex++;
            }
            Charset selectionCharset = StandardCharsets.UTF_8;
            cursor = accessor.query(MessageKeys.getKeyByType(5), null,
                    new String(selectionBytes, selectionCharset),
                    new String[]{userId, String.valueOf(rank)}, null);
            // getCount is checked before moveToFirst, and only the first row is mapped even if
            // more rows match.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                info = new UserInfo();
                info.userId = userId;
                info.account = cursor.getString(cursor.getColumnIndex(nameColumn));
                info.gender = cursor.getInt(cursor.getColumnIndex(levelColumn));
                info.roomName = cursor.getString(cursor.getColumnIndex(ticketColumn));
                info.level = cursor.getInt(cursor.getColumnIndex(genderColumn));
                info.age = cursor.getInt(cursor.getColumnIndex(ageColumn));
                info.avatarUrl = cursor.getString(cursor.getColumnIndex(remarkColumn));
                info.rank = cursor.getInt(cursor.getColumnIndex(relationColumn));
                info.signature = cursor.getString(cursor.getColumnIndex(avatarColumn));
                info.joinTime = cursor.getLong(cursor.getColumnIndex(timeColumn));
                info.fansCount = cursor.getInt(cursor.getColumnIndex(countColumn));
                info.unreadNum = cursor.getInt(cursor.getColumnIndex(settingColumn));
                info.msgCount = cursor.getInt(cursor.getColumnIndex(stateColumn));
                // roomType and the extra JSON are not read here, so compareUsers never sees them:
                // a change to roomType or roomDesc alone can still be judged as nothing to update.
                info.remark = cursor.getString(cursor.getColumnIndex(lastSeenColumn));
                info.badge = ThemeStyle.parse(cursor.getString(cursor.getColumnIndex(braColumn)));
                int flags = cursor.getInt(cursor.getColumnIndex(flagsColumn));
                // bit 0x100000 of the stored flags carries the sort order marker
                info.priority = ~0x100000 & flags;
                // For example, stored flags of 1048581 (0x100005) give priority 5 and sortOrder 1;
                // stored flags of 5 give priority 5 and leave sortOrder as the new object had it.
                if ((flags & 0x100000 & 0x100000) == 1048576) {
                    info.sortOrder = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {};
            byte[] messageKey = {-84, -30};
            int messageLength = messageBytes.length;
            int messageKeyLength = messageKey.length;
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < messageLength) {
                if (messageKeyIndex >= messageKeyLength) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            StringBuilder messageBuilder = builder.append(new String(messageBytes, messageCharset)).append(e.getMessage());
            byte[] infoBytes = {};
            byte[] infoKey = {-8, -35};
            int infoLength = infoBytes.length;
            int infoKeyLength = infoKey.length;
            int infoIndex = 0;
            int infoKeyIndex = 0;
            while (infoIndex < infoLength) {
                if (infoKeyIndex >= infoKeyLength) {
                    infoKeyIndex = 0;
                }
                infoBytes[infoIndex] ^= infoKey[infoKeyIndex];
                infoIndex++;
                infoKeyIndex++;
            }
            Charset infoCharset = StandardCharsets.UTF_8;
            writeLog(messageBuilder.append(new String(infoBytes, infoCharset)).append(info != null ? info.toString() : "").toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * Returns the ThemeStyle as JSON text, or the empty string when ThemeStyle.toJson gives null,
     * so these writers never put null into braColumn.
     */
    public final String serializeBra(ThemeStyle style) {
        JSONObject object = ThemeStyle.toJson(style);
        return object != null ? object.toString() : "";
    }

    /**
     * Creates one table per distinct key and copies users into it. Each input name is split on a
     * one-character separator, and its third piece (index 2) becomes the key, so a name with fewer
     * than three pieces throws. Names that share a third piece collapse to the last one in the
     * list. The full original name stays as the map value and is passed to ChatStore.searchUsers
     * as the source.
     */
    public void rebuildUserTable(SQLiteDatabase database, List<String> tables) {
        if (!tables.isEmpty()) {
            HashMap<String, String> tableMap = new HashMap<>();
            for (String table : tables) {
                // A one-byte array with a two-byte key, so only key[0] is applied, once for each
                // table.
                byte[] separatorBytes = {123};
                byte[] separatorKey = {36, 106};
                int separatorIndex = 0;
                int separatorKeyIndex = 0;
                while (separatorIndex < 1) {
                    if (separatorKeyIndex >= 2) {
                        separatorKeyIndex = 0;
                    }
                    separatorBytes[separatorIndex] ^= separatorKey[separatorKeyIndex];
                    separatorIndex++;
                    separatorKeyIndex++;
                }
                Charset separatorCharset = StandardCharsets.UTF_8;
                tableMap.put(table.split(new String(separatorBytes, separatorCharset))[2], table);
                byte[] unusedBytes = {};
                byte[] unusedKey = {42, -46};
                int unusedIndex = 0;
                int unusedKeyIndex = 0;
                while (unusedIndex < 10) {
                    if (unusedKeyIndex >= 2) {
                        unusedKeyIndex = 0;
                    }
                    unusedBytes[unusedIndex] ^= unusedKey[unusedKeyIndex];
                    unusedIndex++;
                    unusedKeyIndex++;
                }
                Charset unusedCharset = StandardCharsets.UTF_8;
                new String(unusedBytes, unusedCharset);
            }

            for (Map.Entry<String, String> entry : tableMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // The target name comes from MessageKeys.buildKey with a decoded prefix and the
                // key. It is used for the create statement, the second statement and every insert
                // into the new table.
                String tableName = MessageKeys.buildKey(ChatUtils.decoderD.decode(new byte[0], new byte[0]) , key);
                StringBuilder createBuilder = new StringBuilder();
                TextBuilder.appendXorText(ChatUtils.decoderD, new byte[0], new byte[0], createBuilder, tableName);
                // The create statement is assembled around ten column constants in this order:
                // account, name, remark, gender, age, level, relation, group, tableName, avatar.
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(accountColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(nameColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(remarkColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(genderColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(ageColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(levelColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(relationColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(groupColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(tableNameColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])).append(avatarColumn);
                createBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])) ;
                database.execSQL(createBuilder.toString());
                StringBuilder indexBuilder = new StringBuilder();
                TextBuilder.appendXorText(ChatUtils.decoderD, new byte[0], new byte[0], indexBuilder, tableName);
                TextBuilder.appendXorText(ChatUtils.decoderD, new byte[0], new byte[0], indexBuilder, accountColumn);
                indexBuilder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0])) ;
                database.execSQL(indexBuilder.toString());
                ChatUtils.decoderD.decode(new byte[0], new byte[0]);

                int offset = 0;
                // Pages hold 50 users; the first page, at offset 0, is fetched here before the
                // loop, and each later page is fetched after offset grows by 50. With 120 matching
                // users the queries run at offsets 0, 50, 100 and 150 and copy 50, 50 and 20 rows,
                // and the empty fourth page ends the loop.
                ArrayList<UserInfo> users = ChatStore.getInstance().searchUsers("", "",
                        -1, -1, -1, -1, 50, 0, value);
                users.size();
                ChatUtils.decoderD.decode(new byte[0], new byte[0]);

                // copy the users page by page into the new table
                for (; !users.isEmpty(); users = ChatStore.getInstance().searchUsers("", "", -1, -1, -1, -1, 50, offset, value)) {
                    for (UserInfo info : users) {
                        ContentValues values = new ContentValues();
                        values.put(accountColumn, info.userId);
                        values.put(nameColumn, info.account);
                        values.put(remarkColumn, info.avatarUrl);
                        values.put(genderColumn, info.level);
                        values.put(levelColumn, info.gender);
                        values.put(ageColumn, info.age);
                        // relationColumn is set to 1 for every copied row, whatever rank the
                        // source user had.
                        values.put(relationColumn, 1);
                        values.put(lastSeenColumn, info.remark);
                        values.put(braColumn, serializeBra(info.badge));
                        // The row id returned by insert is not checked; SQLiteDatabase.insert
                        // reports failure as -1 rather than throwing, so copying goes on past a
                        // rejected row.
                        database.insert(tableName, null, values);
                        ChatUtils.decoderD.decode(new byte[0], new byte[0]);
                        ChatUtils.decoderD.decode(new byte[0], new byte[0]);
                        ChatUtils.decoderD.decode(new byte[0], new byte[0]);
                        ChatUtils.decoderD.decode(new byte[0], new byte[0]);
                    }

                    offset += 50;
                }
            }
        }
    }

    /**
     * Reads extraJsonColumn from the current row and returns one field of it via optString, which
     * gives an empty string when the key is absent. A null or empty column, or JSON that fails to
     * parse, also yields an empty string. The cursor must already be positioned on a row.
     */
    public final String readExtraJson(Cursor cursor) {
        StringBuilder builder = new StringBuilder();
        String json = cursor.getString(cursor.getColumnIndex(extraJsonColumn));
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                byte[] nameBytes = {};
                byte[] nameKey = {97, -35};
                int nameIndex = 0;
                int nameKeyIndex = 0;
                while (nameIndex < 15) {
                    if (nameKeyIndex >= 2) {
                        nameKeyIndex = 0;
                    }
                    nameBytes[nameIndex] ^= nameKey[nameKeyIndex];
                    nameIndex++;
                    nameKeyIndex++;
                }
                Charset nameCharset = StandardCharsets.UTF_8;
                builder.append(object.optString(new String(nameBytes, nameCharset)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    // 1: same user with changes, 2: different user, 3: nothing to update
    public final int compareUsers(UserInfo existing, UserInfo info) {
        int result;
        if (existing.userId.equalsIgnoreCase(info.userId) && existing.rank == info.rank) {
            if (TextUtils.equals(existing.account, info.account) && TextUtils.equals(existing.avatarUrl, info.avatarUrl) && existing.gender == info.gender && TextUtils.equals(existing.roomName, info.roomName) && existing.age == info.age && existing.level == info.level && TextUtils.equals(existing.signature, info.signature) && existing.joinTime > info.joinTime && existing.fansCount > info.fansCount && TextUtils.equals(existing.remark, info.remark)) {
                ThemeStyle badge = info.badge;
                if (badge == null || badge.equals(existing.badge)) {
                    return 3;
                }
            }
            result = 1;
        } else {
            result = 2;
        }

        return result;
    }

    /**
     * Loads users for a list of ids in one query and keys the result by the stored userId. It
     * returns null for a null or empty list, a missing accessor or no matching rows, never an
     * empty map. Rank is not part of the selection, so an id stored under two ranks yields two
     * rows, and the one read last replaces the other in the map.
     */
    public HashMap<String, UserInfo> queryUsersById(List<String> userIds) {
        if (userIds != null && !userIds.isEmpty()) {
            ProviderAccessor accessor = getAccessor();
            if (accessor == null) {
                return null;
            }
            Cursor cursor = null;
            HashMap<String, UserInfo> map = null;
            try {
                // One placeholder per id: three ids give accountColumn followed by IN (?,?,?),
                // with the ids passed as selectionArgs, so the id values never become part of the
                // SQL text.
                StringBuilder selection = new StringBuilder(accountColumn).append(" IN (");
                String[] selectionArgs = new String[userIds.size()];
                for (int i = 0; i < selectionArgs.length; i++) {
                    if (i > 0) {
                        selection.append(',');
                    }
                    selection.append('?');
                    selectionArgs[i] = userIds.get(i);
                }
                selection.append(')');
                cursor = accessor.query(MessageKeys.getKeyByType(5),
                        null,
                        selection.toString(), selectionArgs, null);
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    map = new HashMap<>();

                    // do-while because moveToFirst has already positioned the cursor on the first
                    // row; moveToNext returning false ends the loop after the last row.
                    do {
                        UserInfo info = new UserInfo();
                        info.userId = cursor.getString(cursor.getColumnIndex(accountColumn));
                        info.account = cursor.getString(cursor.getColumnIndex(nameColumn));
                        info.avatarUrl = cursor.getString(cursor.getColumnIndex(remarkColumn));
                        info.level = cursor.getInt(cursor.getColumnIndex(genderColumn));
                        info.gender = cursor.getInt(cursor.getColumnIndex(levelColumn));
                        info.age = cursor.getInt(cursor.getColumnIndex(ageColumn));
                        info.rank = cursor.getInt(cursor.getColumnIndex(relationColumn));
                        info.signature = cursor.getString(cursor.getColumnIndex(avatarColumn));
                        info.joinTime = cursor.getLong(cursor.getColumnIndex(timeColumn));
                        info.fansCount = cursor.getInt(cursor.getColumnIndex(countColumn));
                        info.unreadNum = cursor.getInt(cursor.getColumnIndex(settingColumn));
                        info.msgCount = cursor.getInt(cursor.getColumnIndex(stateColumn));
                        int flags = cursor.getInt(cursor.getColumnIndex(flagsColumn));
                        info.priority = ~0x100000 & flags;
                        if ((flags & 0x100000 & 0x100000) == 1048576) {
                            info.sortOrder = 1;
                        }

                        info.roomName = cursor.getString(cursor.getColumnIndex(ticketColumn));
                        info.roomType = cursor.getInt(cursor.getColumnIndex(statusColumn));
                        // Unlike findUser, this reader also fills roomType and roomDesc, the
                        // latter through readExtraJson on the same cursor row.
                        info.roomDesc = readExtraJson(cursor);
                        info.remark = cursor.getString(cursor.getColumnIndex(lastSeenColumn));
                        info.badge = ThemeStyle.parse(cursor.getString(cursor.getColumnIndex(braColumn)));
                        byte[] unusedBytes = {};
                        byte[] unusedKey = {70, 69};
                        int unusedLength = unusedBytes.length;
                        int unusedKeyLength = unusedKey.length;
                        int unusedKeyIndex = 0;
                        int unusedIndex = 0;
                        while (unusedIndex < unusedLength) {
                            if (unusedKeyIndex >= unusedKeyLength) {
                                unusedKeyIndex = 0;
                            }
                            unusedBytes[unusedIndex] ^= unusedKey[unusedKeyIndex];
                            unusedIndex++;
                            unusedKeyIndex++;
                        }
                        Charset unusedCharset = StandardCharsets.UTF_8;
                        new String(unusedBytes, unusedCharset);
                        byte[] unusedBytes2 = {};
                        byte[] unusedKey2 = {-17, -23};
                        int unusedLength2 = unusedBytes2.length;
                        int unusedKeyLength2 = unusedKey2.length;
                        int unusedIndex2 = 0;
                        int unusedKeyIndex2 = 0;
                        while (unusedIndex2 < unusedLength2) {
                            if (unusedKeyIndex2 >= unusedKeyLength2) {
                                unusedKeyIndex2 = 0;
                            }
                            unusedBytes2[unusedIndex2] ^= unusedKey2[unusedKeyIndex2];
                            unusedIndex2++;
                            unusedKeyIndex2++;
                        }
                        Charset unusedCharset2 = StandardCharsets.UTF_8;
                        new String(unusedBytes2, unusedCharset2);
                        map.put(info.userId, info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder builder = new StringBuilder();
                byte[] messageBytes = {};
                byte[] messageKey = {-58, 58};
                int messageLength = messageBytes.length;
                int messageKeyLength = messageKey.length;
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < messageLength) {
                    if (messageKeyIndex >= messageKeyLength) {
                        messageKeyIndex = 0;
                    }
                    messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                Charset messageCharset = StandardCharsets.UTF_8;
                StringBuilder messageBuilder = builder.append(new String(messageBytes, messageCharset)).append(e.getMessage());
                byte[] mapBytes = {};
                byte[] mapKey = {-54, 0};
                int mapLength = mapBytes.length;
                int mapKeyLength = mapKey.length;
                int mapIndex = 0;
                int mapKeyIndex = 0;
                while (mapIndex < mapLength) {
                    if (mapKeyIndex >= mapKeyLength) {
                        mapKeyIndex = 0;
                    }
                    mapBytes[mapIndex] ^= mapKey[mapKeyIndex];
                    mapIndex++;
                    mapKeyIndex++;
                }
                Charset mapCharset = StandardCharsets.UTF_8;
                // A failure during iteration leaves the map holding the rows mapped so far; the
                // map is logged and that partial result is then returned.
                writeLog(messageBuilder.append(new String(mapBytes, mapCharset)).append(map != null ? map.toString() : "").toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return map;
        }
        return null;
    }

    /**
     * Updates the rows that match the where clause, whose two arguments are userId and rank as
     * text, with the given values. Without an accessor it returns at once. Failures are logged
     * with the values, rank and userId and are not rethrown, so callers cannot tell whether any
     * row changed.
     */
    public final void updateUser(String userId, int rank, ContentValues values) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return;
        }

        try {
            String tableName = MessageKeys.getKeyByType(5);
            byte[] whereBytes = {};
            byte[] whereKey = {-25, -117};
            int whereIndex = 0;
            int whereKeyIndex = 0;
            while (whereIndex < 25) {
                if (whereKeyIndex >= 2) {
                    whereKeyIndex = 0;
                }
                whereBytes[whereIndex] ^= whereKey[whereKeyIndex];
                whereIndex++;
                whereKeyIndex++;
            }
            Charset whereCharset = StandardCharsets.UTF_8;
            accessor.update(tableName, values, new String(whereBytes, whereCharset), new String[]{userId, String.valueOf(rank)});
        } catch (Exception e) {
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            builder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0]));
            builder.append(e.getMessage());
            builder.append(ChatUtils.decoderD.decode(new byte[0], new byte[0]));
            builder.append(values.toString());
            // The rank and then the userId are appended after the values, so the log line shows
            // which row the update targeted.
            TextBuilder.appendXorNumber(ChatUtils.decoderD, new byte[0], new byte[0], builder, rank);
            writeLog(TextBuilder.appendXorTextAndBuild(ChatUtils.decoderD, new byte[0], new byte[0], builder, userId));
        }
    }
}
