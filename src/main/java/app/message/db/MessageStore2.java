/*
 * Stores chat messages in one SQLite table, reached through the ProviderAccessor from BaseDao, and
 * keeps an in-memory map from message-key hashes to stored times. Static methods create, drop and
 * migrate tables during database setup, using the column-name constants set by the static block.
 * Instance methods, reached through the lazily created singleton, insert, query, delete and update
 * rows in the table named by MessageKeys.getKeyByType(2). insertMessage asks getCachedTime for the
 * last stored time of a key to set the unread flag. queryMessages first calls queryTimestamps,
 * which rebuilds that map, then loads full rows selected by the returned values.
 */
package app.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.dialog3.CommonHelper;
import app.text.TextBuilder;

import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.MessageLog;
import com.beldetia.letter.data.MessageRecord;
import com.beldetia.letter.data.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Data access object for the message table. Its own instance state is only timestampCache, so
 * every caller of the singleton shares one cache.
 */
public class MessageStore2 extends BaseDao {
    public static final String logTag;
    /**
     * Column names used by createTables, by the ContentValues in insertMessage and by the
     * getColumnIndex lookups in the read methods; they are set once at class load, before any of
     * those methods can run.
     */
    public static final String peerIdColumn;
    public static final String peerNameColumn;
    public static final String typeColumn;
    public static final String statusColumn;
    public static final String directionColumn;
    public static final String timeColumn;
    public static final String serverTimeColumn;
    public static final String unreadColumn;
    public static final String contentTypeColumn;
    public static final String extraColumn;
    public static final String contentColumn;
    public static final String attachmentColumn;
    public static final String messageIdColumn;
    /**
     * Singleton holder; volatile so that the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    public static volatile MessageStore2 instance;
    // Maps the hash of a key to its latest stored time
    public final SparseArray<Long> timestampCache = new SparseArray<>();

    static {
        // Each column name and the log tag are decoded once at class load. The order here has no
        // effect on the table layout, which createTables fixes by its own concatenation order.
        logTag = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        peerIdColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        peerNameColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        typeColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        statusColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        directionColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        timeColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        serverTimeColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        unreadColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        contentTypeColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        extraColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        contentColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        attachmentColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        messageIdColumn = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        instance = null;
    }

    /**
     * Runs a decoded statement prefix followed by each table name, then logs that table name. The
     * whole loop sits inside one try, so a failure on one table stops the remaining tables from
     * being processed. The error is only printed, never rethrown, so callers such as upgradeTables
     * cannot tell whether every table was handled.
     */
    public static void dropTables(ArrayList<String> tables, SQLiteDatabase database) {
        try {
            for (String table : tables) {
                byte[] dropText = {};
                byte[] dropMask = {-34, -106};
                // Each byte is XORed with the mask in turn, with the mask index k wrapping back to
                // 0 after its second entry, so even positions use the first mask byte and odd
                // positions the second.
                for (int i = 0, k = 0; i < 11; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    dropText[i] ^= dropMask[k];
                }
                database.execSQL(new String(dropText, StandardCharsets.UTF_8) + table);
                byte[] logText = {};
                byte[] logMask = {2, -9};
                for (int i = 0, k = 0; i < 21; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    logText[i] ^= logMask[k];
                }
                FileLogger.logEvent(logTag, new String(logText, StandardCharsets.UTF_8) + table);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] errorText = {};
            byte[] errorMask = {-26, 87};
            for (int i = 0, k = 0; i < 6; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                errorText[i] ^= errorMask[k];
            }
            new String(errorText, StandardCharsets.UTF_8);
            e.toString();
        }
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static MessageStore2 getInstance() {
        if (instance == null) {
            synchronized (MessageStore2.class) {
                if (instance == null) {
                    instance = new MessageStore2();
                }
            }
        }

        return instance;
    }

    /**
     * Logs, then creates the table named by MessageKeys.getKeyByType(2). The statement joins
     * decoded fragments with the column constants in this fixed order: peer id, peer name, status,
     * type, direction, time, server time, unread, content type, extra, content, attachment,
     * message id.
     */
    public static void createTables(SQLiteDatabase database) {
        FileLogger.logEvent(logTag,
                ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(2));
        database.execSQL(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(2)
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + peerIdColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + peerNameColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + statusColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + typeColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + directionColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + timeColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + serverTimeColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + unreadColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + contentTypeColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + extraColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + contentColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + attachmentColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + messageIdColumn
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
        ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        MessageKeys.getKeyByType(2);
    }

    /**
     * Migrates each listed table in place. Nothing happens for a null database, an empty list, or
     * a start version other than 1 or 2, and only upgrades (newVersion greater than oldVersion)
     * are handled. Each branch covers a single starting version: from 1, five statements run per
     * table; from 2, one statement runs per table. Each table is logged after its statements
     * succeed.
     */
    public static void upgradeTables(ArrayList<String> tables, SQLiteDatabase database, int oldVersion, int newVersion) {
        if (database != null && !tables.isEmpty()) {
            try {
                // Example: oldVersion 1 with newVersion 3 takes this branch; oldVersion 3 matches
                // neither branch and leaves the tables as they are.
                if (oldVersion == 1 && newVersion > oldVersion) {
                    for (String table : tables) {
                        database.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                                + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                        database.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                                + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                        database.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                                + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                        database.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                                + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                        database.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                                + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                        FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table);
                    }
                } else if (oldVersion == 2 && newVersion > oldVersion) {
                    for (String table : tables) {
                        database.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                                + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                        FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table);
                    }
                }
            } catch (Exception e) {
                // Any failure in a migration statement drops the listed tables and rebuilds the
                // message table through createTables, so stored rows are discarded. createTables
                // only recreates the getKeyByType(2) table, whatever names were in the list.
                dropTables(tables, database);
                createTables(database);
                e.printStackTrace();
                ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                e.toString();
            }
        }
    }

    /**
     * Returns the name this DAO reports to BaseDao, decoded with the two-byte repeating XOR mask.
     */
    @Override
    public String getTableName() {
        byte[] text = {};
        byte[] mask = {96, 105};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            text[i] ^= mask[k];
        }
        return new String(text, StandardCharsets.UTF_8);
    }

    /**
     * Inserts one message row and, on success, records the peer in ChatStore. The time column gets
     * the current device clock, while the server time column keeps message.serverTime. The unread
     * flag depends on the gap from the time that getCachedTime returns for the message id. Returns
     * true only when the insert reports a row id of 1 or more. A missing accessor, a failed insert
     * or any exception returns false after the message is logged.
     */
    public boolean insertMessage(BaseMessage message) {
        writeLog(MessageLog.formatUserMessage(null, message) + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            writeLog(MessageLog.formatUserMessage(null, message) + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(messageIdColumn, message.messageId);
            values.put(peerIdColumn, message.peerId);
            values.put(directionColumn, Integer.valueOf(message.direction));
            values.put(timeColumn, Long.valueOf(System.currentTimeMillis()));
            values.put(serverTimeColumn, Long.valueOf(message.serverTime));
            values.put(typeColumn, Integer.valueOf(message.type));
            values.put(peerNameColumn, message.peerName);
            values.put(statusColumn, Integer.valueOf(message.status));
            values.put(contentTypeColumn, Integer.valueOf(message.contentType));
            values.put(extraColumn, Integer.valueOf(message.extra));
            values.put(contentColumn, message.content);
            values.put(attachmentColumn, message.attachment);
            // Looks up the time previously recorded for this message id, from the cache or the
            // table; 0 means none was found.
            long cachedTime = this.getCachedTime(message.messageId);
            // Summary passed to ChatStore.saveUserInfo: userId is the message id, alias the peer
            // id, pendingCount the message type and lastActive the server time. rank is fixed at
            // 2, and tagIndex is 0 for direction 1 and 1 for any other direction.
            UserInfo info = new UserInfo();
            info.userId = message.messageId;
            info.alias = message.peerId;
            info.pendingCount = message.type;
            long serverTime = info.lastActive = message.serverTime;
            info.rank = 2;
            info.tagIndex = message.direction == 1 ? 0 : 1;
            // Messages within 15 minutes of the previous one are not counted as unread
            if (cachedTime != 0L && serverTime - cachedTime <= 900000L) {
                values.put(unreadColumn, Integer.valueOf(0));
            } else {
                values.put(unreadColumn, Integer.valueOf(1));
            }

            // The insert returns the new row id, and any value below 1 counts as failure. The user
            // info is saved only after a successful insert, so this method never records a peer
            // whose message was not stored.
            if (accessor.insert(MessageKeys.getKeyByType(2), values) >= 1L) {
                ChatStore.getInstance().saveUserInfo(info);
                writeLog(MessageLog.formatUserMessage(null, message) + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                return true;
            }
            writeLog(MessageLog.formatUserMessage(null, message) + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            // The error log combines the stack-trace builder, the formatted message, the exception
            // text and the message's own toString.
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            builder.append(MessageLog.formatUserMessage(null, message));
            byte[] errorText = {};
            byte[] errorMask = {-25, -16};
            for (int i = 0, k = 0; i < errorText.length; i++, k++) {
                if (k >= errorMask.length) {
                    k = 0;
                }
                errorText[i] ^= errorMask[k];
            }
            CommonHelper.appendExceptionMessage(builder, new String(errorText, StandardCharsets.UTF_8), e);
            byte[] messageText = {};
            byte[] messageMask = {-117, -123};
            for (int i = 0, k = 0; i < messageText.length; i++, k++) {
                if (k >= messageMask.length) {
                    k = 0;
                }
                messageText[i] ^= messageMask[k];
            }
            writeLog(builder.append(new String(messageText, StandardCharsets.UTF_8)).append(message.toString()).toString());
        }
        return false;
    }

    /**
     * Reads the message id and a second column for the given keys, or for rows matched by a fixed
     * decoded filter when keys is null or empty. Returns the second column's values in cursor
     * order. As a side effect, timestampCache is cleared and refilled from the rows read, keyed by
     * the hash of each message id. Returns an empty list when there is no accessor, no cursor or
     * no rows. On an exception, the values gathered so far are returned after logging.
     */
    public final ArrayList<Long> queryTimestamps(List<String> keys) {
        ArrayList<Long> timestamps = new ArrayList<>();
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            return timestamps;
        }
        Cursor cursor = null;

        try {
            if (keys != null && !keys.isEmpty()) {
                String table = MessageKeys.getKeyByType(2);
                String[] columns = new String[2];
                columns[0] = messageIdColumn;
                columns[1] = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{85, -73});
                ArrayList<String> placeholders = new ArrayList<>();
                // One placeholder per key keeps the keys as bound arguments; three keys give three
                // question marks joined by the decoded separator.
                for (int i = 0; i < keys.size(); i++) {
                    placeholders.add("?");
                }
                String selection = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{56, -62})
                        + TextUtils.join(ChatUtils.decoderD.decode(new byte[]{-59}, new byte[]{-23, 46}), placeholders)
                        + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{12, -38})
                        + messageIdColumn;
                cursor = accessor.query(table, columns, selection, keys.toArray(new String[keys.size()]), null);
            } else {
                String table = MessageKeys.getKeyByType(2);
                String[] columns = new String[2];
                columns[0] = messageIdColumn;
                byte[] columnText = {};
                byte[] columnMask = {-67, 39};
                for (int i = 0, k = 0; i < columnText.length; i++, k++) {
                    if (k >= columnMask.length) {
                        k = 0;
                    }
                    columnText[i] ^= columnMask[k];
                }
                columns[1] = new String(columnText, StandardCharsets.UTF_8);
                byte[] selectionText = {};
                byte[] selectionMask = {100, 16};
                for (int i = 0, k = 0; i < selectionText.length; i++, k++) {
                    if (k >= selectionMask.length) {
                        k = 0;
                    }
                    selectionText[i] ^= selectionMask[k];
                }
                cursor = accessor.query(table, columns, new String(selectionText, StandardCharsets.UTF_8), null, null);
            }

            // A null cursor returns the empty list and leaves timestampCache untouched.
            if (cursor == null) {
                return timestamps;
            }

            // The cache is cleared only when at least one row came back, so an empty result leaves
            // earlier entries in place. Clearing and refilling happen under one lock, so
            // getCachedTime never sees a half-built map.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                synchronized (this.timestampCache) {
                    this.timestampCache.clear();

                    do {
                        timestamps.add(Long.valueOf(cursor.getLong(1)));
                        // append is optimised for increasing keys and falls back to an ordinary
                        // insert otherwise; a later row with the same hash replaces the earlier
                        // value.
                        this.timestampCache.append(cursor.getString(0).hashCode(), cursor.getLong(1));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] errorText = {};
            byte[] errorMask = {83, -69};
            for (int i = 0, k = 0; i < errorText.length; i++, k++) {
                if (k >= errorMask.length) {
                    k = 0;
                }
                errorText[i] ^= errorMask[k];
            }
            byte[] keysText = {};
            byte[] keysMask = {34, 58};
            for (int i = 0, k = 0; i < keysText.length; i++, k++) {
                if (k >= keysMask.length) {
                    k = 0;
                }
                keysText[i] ^= keysMask[k];
            }
            writeLog(new String(errorText, StandardCharsets.UTF_8) + e.getMessage()
                    + new String(keysText, StandardCharsets.UTF_8) + keys.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return timestamps;
    }

    /**
     * Loads full message rows whose selection is built from the values that queryTimestamps
     * returns for the same keys, so this call also refreshes timestampCache. Those values are
     * joined straight into the selection text rather than bound as arguments. Rows come back in
     * the decoded sort order, and only the first row seen for each message id is kept. Returns an
     * empty list when no values were found or there is no accessor or cursor. On an exception,
     * rows read so far are returned after logging.
     */
    public ArrayList<BaseMessage> queryMessages(List<String> keys) {
        ArrayList<BaseMessage> messages = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        ArrayList<Long> timestamps = this.queryTimestamps(keys);
        if (timestamps.isEmpty()) {
            return messages;
        }
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            return messages;
        }
        Cursor cursor = null;

        try {
            String table = MessageKeys.getKeyByType(2);
            String selection = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{106, 26})
                    + TextUtils.join(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), timestamps)
                    + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
            byte[] orderText = {99, -6, 96, -3, 98, -15, 83, -32, 101, -7, 105, -76, 44, -48, 73, -57, 79};
            // A null projection reads all columns, which the getColumnIndex lookups below rely on.
            cursor = accessor.query(table, null, selection, new String[0],
                    ChatUtils.decoderD.decode(orderText, new byte[]{}));
            if (cursor == null) {
                return messages;
            }

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage message = new BaseMessage();
                    message.peerId = cursor.getString(cursor.getColumnIndex(peerIdColumn));
                    message.peerName = cursor.getString(cursor.getColumnIndex(peerNameColumn));
                    message.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
                    message.direction = cursor.getInt(cursor.getColumnIndex(directionColumn));
                    message.time = cursor.getLong(cursor.getColumnIndex(timeColumn));
                    message.serverTime = cursor.getLong(cursor.getColumnIndex(serverTimeColumn));
                    message.status = cursor.getInt(cursor.getColumnIndex(statusColumn));
                    message.unread = cursor.getInt(cursor.getColumnIndex(unreadColumn));
                    message.contentType = cursor.getInt(cursor.getColumnIndex(contentTypeColumn));
                    message.extra = cursor.getString(cursor.getColumnIndex(extraColumn));
                    message.content = cursor.getString(cursor.getColumnIndex(contentColumn));
                    message.attachment = cursor.getString(cursor.getColumnIndex(attachmentColumn));
                    message.messageId = cursor.getString(cursor.getColumnIndex(messageIdColumn));
                    // Example: three rows with ids a, b, a yield two messages, a from the first
                    // row and then b.
                    if (!seen.contains(message.messageId)) {
                        messages.add(message);
                        seen.add(message.messageId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] errorText = {};
            byte[] errorMask = {103, 87};
            for (int i = 0, k = 0; i < 12; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                errorText[i] ^= errorMask[k];
            }
            byte[] keysText = {};
            byte[] keysMask = {-4, -65};
            for (int i = 0, k = 0; i < 28; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                keysText[i] ^= keysMask[k];
            }
            writeLog(new String(errorText, StandardCharsets.UTF_8) + e.getMessage()
                    + new String(keysText, StandardCharsets.UTF_8) + keys.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messages;
    }

    /**
     * Returns the stored time for a key, first from timestampCache and otherwise from a one-column
     * query bound to the key and the string 1. Slot 0 of the result array records whether the
     * value came from the cache. A cached 0 counts as a miss, so the table is queried. A cache hit
     * is returned without touching the table or the cache again. Returns 0 when neither source
     * yields a nonzero time, including when the query fails, which is logged.
     */
    public long getCachedTime(String key) {
        // [0] is 1 when the time came from the cache, [1] holds the time
        long[] result = new long[2];
        synchronized (this.timestampCache) {
            // An empty cache skips the lookup entirely and goes to the table.
            if (this.timestampCache.size() > 0) {
                Long cached = this.timestampCache.get(key.hashCode());
                if (cached != null) {
                    result[1] = cached;
                    if (result[1] != 0L) {
                        result[0] = 1L;
                    }
                }
            }
        }

        if (result[0] != 1L) {
            ProviderAccessor accessor = this.getAccessor();
            if (accessor != null) {
                Cursor cursor = null;
                try {
                    String table = MessageKeys.getKeyByType(2);
                    String[] columns = new String[1];
                    byte[] columnText = {};
                    byte[] columnMask = {-86, -72};
                    for (int i = 0, k = 0; i < 16; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        columnText[i] ^= columnMask[k];
                    }
                    columns[0] = new String(columnText, StandardCharsets.UTF_8);
                    byte[] selectionText = {19, 78, 4, 26, 95, 7, 33, 105, 36, 7, 20, 78,
                            13, 66, 63, 67, 9, 84, 16, 75, 1, 94, 93, 24};
                    byte[] selectionMask = {96, 39};
                    for (int i = 0, k = 0; i < 24; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        selectionText[i] ^= selectionMask[k];
                    }
                    String selection = new String(selectionText, StandardCharsets.UTF_8);
                    String[] selectionArgs = new String[]{key, String.valueOf(1)};
                    cursor = accessor.query(table, columns, selection, selectionArgs, null);
                    // Only the first row's value is used; result[0] stays 0, so the step below
                    // writes the value into the cache.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        result[1] = cursor.getLong(0);
                        result[0] = 0L;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] errorText = {};
                    byte[] errorMask = {-40, -20};
                    for (int i = 0, k = 0; i < 12; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        errorText[i] ^= errorMask[k];
                    }
                    byte[] keyText = {};
                    byte[] keyMask = {56, -79};
                    for (int i = 0, k = 0; i < 40; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        keyText[i] ^= keyMask[k];
                    }
                    writeLog(new String(errorText, StandardCharsets.UTF_8) + e.getMessage()
                            + new String(keyText, StandardCharsets.UTF_8) + key);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // Only nonzero times for nonempty keys are cached, and an existing entry for the same hash
        // is replaced by the newer time.
        if (result[0] != 1L) {
            long time = result[1];
            if (!TextUtils.isEmpty(key) && time != 0L) {
                synchronized (this.timestampCache) {
                    if (this.timestampCache.get(key.hashCode()) == null) {
                        this.timestampCache.put(key.hashCode(), time);
                    } else {
                        this.timestampCache.remove(key.hashCode());
                        this.timestampCache.put(key.hashCode(), time);
                    }
                }
            }
        }

        return result[1];
    }

    /**
     * Reads messages into a MessageRecord, choosing one of four queries. A filterValue of -1 means
     * no filter argument, and an empty or null key means no key argument; when both are present,
     * the filter value is bound before the key. The sort clause also carries paging when limit or
     * offset is positive. Unlike queryMessages, rows with duplicate message ids are all kept.
     * Messages are assigned only at the end, so an early return leaves the field as MessageRecord
     * sets it.
     */
    public MessageRecord queryMessageRecord(String key, int filterValue, int limit, int offset) {
        MessageRecord record = new MessageRecord();
        ArrayList<BaseMessage> messages = new ArrayList<>();
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
            return record;
        }
        Cursor cursor = null;

        try {
            String orderBy;
            // Example: limit 20 and offset 40 produce the decoded prefix, 20, a decoded separator,
            // then 40. Limit 0 with offset 0 uses a separate decoded clause, while limit 0 with
            // offset 10 still takes the paging form.
            if (limit <= 0 && offset <= 0) {
                orderBy = ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
            } else {
                byte[] orderText = {109, 64, 98, 78, 109, 112, 117, 70, 108, 74, 33,
                        107, 68, 124, 66, 15, 77, 102, 76, 102, 85, 15};
                orderBy = new StringBuilder().append(ChatUtils.decodeWithKeyD(orderText, new byte[]{}))
                        .append(limit)
                        .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}))
                        .append(offset).toString();
            }

            if (filterValue != -1) {
                if (TextUtils.isEmpty(key)) {
                    cursor = accessor.query(MessageKeys.getKeyByType(2), null,
                            ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}),
                            new String[]{String.valueOf(filterValue)}, orderBy);
                } else {
                    cursor = accessor.query(MessageKeys.getKeyByType(2), null,
                            ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}),
                            new String[]{String.valueOf(filterValue), key}, orderBy);
                }
            } else if (TextUtils.isEmpty(key)) {
                cursor = accessor.query(MessageKeys.getKeyByType(2), null, null, null, orderBy);
            } else {
                cursor = accessor.query(MessageKeys.getKeyByType(2), null,
                        ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}),
                        new String[]{key}, orderBy);
            }

            if (cursor == null) {
                byte[] nullText = {3, 123, 16, 83, 23, 121, 52, 127, 3, 123, 68,
                        125, 17, 108, 23, 113, 22, 62, 10, 107, 8, 114};
                FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(nullText, new byte[]{}));
                return record;
            }

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage message = new BaseMessage();
                    message.peerId = cursor.getString(cursor.getColumnIndex(peerIdColumn));
                    message.peerName = cursor.getString(cursor.getColumnIndex(peerNameColumn));
                    message.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
                    message.direction = cursor.getInt(cursor.getColumnIndex(directionColumn));
                    message.time = cursor.getLong(cursor.getColumnIndex(timeColumn));
                    message.serverTime = cursor.getLong(cursor.getColumnIndex(serverTimeColumn));
                    message.status = cursor.getInt(cursor.getColumnIndex(statusColumn));
                    message.unread = cursor.getInt(cursor.getColumnIndex(unreadColumn));
                    message.contentType = cursor.getInt(cursor.getColumnIndex(contentTypeColumn));
                    message.extra = cursor.getString(cursor.getColumnIndex(extraColumn));
                    message.content = cursor.getString(cursor.getColumnIndex(contentColumn));
                    message.attachment = cursor.getString(cursor.getColumnIndex(attachmentColumn));
                    message.messageId = cursor.getString(cursor.getColumnIndex(messageIdColumn));
                    messages.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception is logged both to the event log and through writeLog with the key, and
            // the messages read before it are still placed in the record.
            FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + e.getMessage());
            writeLog(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + e.getMessage()
                    + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + key);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        record.messages = messages;
        return record;
    }

    /**
     * Deletes rows matched by a decoded where clause bound to the timestamp, as a decimal string,
     * and to the key. Returns the number of rows deleted, or 0 without an accessor. Exceptions
     * from the delete are not caught here and reach the caller.
     */
    public int deleteMessages(long timestamp, String key) {
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            return 0;
        }
        String table = MessageKeys.getKeyByType(2);
        byte[] whereText = {};
        byte[] whereMask = {31, -81};
        for (int i = 0, k = 0; i < whereText.length; i++, k++) {
            if (k >= whereMask.length) {
                k = 0;
            }
            whereText[i] ^= whereMask[k];
        }
        return accessor.delete(table, new String(whereText, StandardCharsets.UTF_8),
                new String[]{String.valueOf(timestamp), key});
    }

    /**
     * Writes value into the direction column for rows whose id is in ids, or for every row when
     * ids is null or empty. Returns true when at least one row changed. Each id gets its own
     * decoded placeholder and bound argument, kept in matching order. A missing accessor or any
     * exception returns false, and the exception is logged together with the id list.
     */
    public boolean updateStatus(int value, ArrayList<String> ids) {
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(directionColumn, Integer.valueOf(value));
            if (ids != null && !ids.isEmpty()) {
                ArrayList<String> selectionArgs = new ArrayList<>();
                ArrayList<String> placeholders = new ArrayList<>();

                for (String id : ids) {
                    byte[] placeholderText = {-76};
                    byte[] placeholderMask = {-117, -21};
                    for (int i = 0, k = 0; i < placeholderText.length; i++, k++) {
                        if (k >= placeholderMask.length) {
                            k = 0;
                        }
                        placeholderText[i] ^= placeholderMask[k];
                    }
                    placeholders.add(new String(placeholderText, StandardCharsets.UTF_8));
                    selectionArgs.add(id);
                }

                String table = MessageKeys.getKeyByType(2);
                return accessor.update(table, values,
                        ChatUtils.decoderD.decode(new byte[]{}, new byte[]{-73, -9})
                                + TextUtils.join(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), placeholders)
                                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}),
                        selectionArgs.toArray(new String[selectionArgs.size()])) > 0;
            }
            // No id list means no selection, so the update applies to the whole table.
            return accessor.update(MessageKeys.getKeyByType(2), values, null, null) > 0;
        } catch (Exception e) {
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            byte[] errorText = {};
            byte[] errorMask = {-78, -117};
            for (int i = 0, k = 0; i < errorText.length; i++, k++) {
                if (k >= errorMask.length) {
                    k = 0;
                }
                errorText[i] ^= errorMask[k];
            }
            CommonHelper.appendExceptionMessage(builder, new String(errorText, StandardCharsets.UTF_8), e);
            byte[] idsText = {};
            byte[] idsMask = {65, 29};
            for (int i = 0, k = 0; i < idsText.length; i++, k++) {
                if (k >= idsMask.length) {
                    k = 0;
                }
                idsText[i] ^= idsMask[k];
            }
            writeLog(builder.append(new String(idsText, StandardCharsets.UTF_8))
                    .append(ids != null ? ids.toString() : "").toString());
            return false;
        }
    }
}
