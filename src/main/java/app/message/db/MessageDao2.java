package app.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.MessageRecord;
import com.beldetia.letter.data.PendingSyncCache;
import com.beldetia.letter.data.UnReadMsgInfo;
import com.beldetia.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/*
 * The letter (one-to-one chat) messages, one row a message, keyed by the peer's user id. Values go
 * into the SQL as parameters.
 */
public class MessageDao2 extends BaseDao {
    public static final String TAG = "MessageDao2";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PEER = "peer_id";
    public static final String COLUMN_MSG_ID = "msg_id";
    public static final String COLUMN_MSG_UID = "msg_uid";
    public static final String COLUMN_SENDER = "sender_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_READ = "read_state";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SERVER_TIME = "server_time";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_PAYLOAD = "payload";
    public static volatile MessageDao2 instance;

    public MessageDao2() {
        init();
    }

    public static MessageDao2 getInstance() {
        if (instance == null) {
            synchronized (MessageDao2.class) {
                if (instance == null) {
                    instance = new MessageDao2();
                }
            }
        }
        return instance;
    }

    public static String table() {
        return MessageKeys.getKeyByType(1);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table() + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PEER + " TEXT, " + COLUMN_MSG_ID + " TEXT, " + COLUMN_MSG_UID + " TEXT, " + COLUMN_SENDER + " TEXT, "
                + COLUMN_CONTENT + " TEXT, " + COLUMN_TYPE + " INTEGER, " + COLUMN_DIRECTION + " INTEGER, "
                + COLUMN_STATUS + " INTEGER, " + COLUMN_READ + " INTEGER, " + COLUMN_TIME + " INTEGER, "
                + COLUMN_SERVER_TIME + " INTEGER, " + COLUMN_EXTRA + " TEXT, " + COLUMN_PAYLOAD + " TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + table() + "_peer ON " + table() + " (" + COLUMN_PEER + ")");
    }

    /** On an upgrade the letter table is made if the old database had none. */
    public static void migrate(ArrayList<String> tables, SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion && !tables.contains(table())) {
            createTable(db);
        }
    }

    public boolean saveMessage(UserInfo user, BaseMessage message) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || !isValid(user) || message == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_PEER, user.userId);
        values.put(COLUMN_MSG_ID, message.msgId);
        values.put(COLUMN_MSG_UID, message.messageUid);
        values.put(COLUMN_SENDER, message.senderId);
        values.put(COLUMN_CONTENT, message.content);
        values.put(COLUMN_TYPE, message.type);
        values.put(COLUMN_DIRECTION, message.direction);
        values.put(COLUMN_STATUS, message.status);
        values.put(COLUMN_READ, message.readState);
        values.put(COLUMN_TIME, message.timestamp != 0 ? message.timestamp : message.time);
        values.put(COLUMN_SERVER_TIME, message.time);
        values.put(COLUMN_EXTRA, message.extra);
        values.put(COLUMN_PAYLOAD, message.payload);
        if (!TextUtils.isEmpty(message.msgId)
                && accessor.update(table(), values, COLUMN_MSG_ID + " = ?", new String[]{message.msgId}) > 0) {
            return true;
        }
        boolean inserted = accessor.insert(table(), values) != -1;
        if (inserted) {
            PendingSyncCache.getInstance().addPending(user.userId, user.vipLevel);
        }
        return inserted;
    }

    public MessageRecord queryMessages(String peerId, int limit, int offset) {
        MessageRecord record = new MessageRecord();
        record.messages = new ArrayList<>();
        record.users = new HashMap<>();
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || TextUtils.isEmpty(peerId)) {
            return record;
        }
        String order = COLUMN_TIME + " DESC" + (limit > 0 ? " LIMIT " + limit + " OFFSET " + Math.max(offset, 0) : "");
        Cursor cursor = null;
        try {
            cursor = accessor.query(table(), null, COLUMN_PEER + " = ?", new String[]{peerId}, order);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BaseMessage message = new BaseMessage();
                    message.userId = peerId;
                    message.peerId = peerId;
                    message.msgId = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_ID));
                    message.messageUid = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_UID));
                    message.senderId = cursor.getString(cursor.getColumnIndex(COLUMN_SENDER));
                    message.content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                    message.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
                    message.direction = cursor.getInt(cursor.getColumnIndex(COLUMN_DIRECTION));
                    message.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
                    message.readState = cursor.getInt(cursor.getColumnIndex(COLUMN_READ));
                    message.timestamp = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
                    message.time = cursor.getLong(cursor.getColumnIndex(COLUMN_SERVER_TIME));
                    message.extra = cursor.getString(cursor.getColumnIndex(COLUMN_EXTRA));
                    message.payload = cursor.getString(cursor.getColumnIndex(COLUMN_PAYLOAD));
                    record.messages.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logError(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.reverse(record.messages);
        return record;
    }

    public int getCountByPeer(String peerId) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || TextUtils.isEmpty(peerId)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = accessor.query(table(), new String[]{COLUMN_ID}, COLUMN_PEER + " = ?", new String[]{peerId}, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            logError(e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Keeps the newest half of a long chat: the older rows beyond it are deleted. */
    public boolean trimOldMessages(int count, String peerId) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || count <= 0) {
            return false;
        }
        int keep = count / 2;
        String where = COLUMN_PEER + " = ? AND " + COLUMN_ID + " NOT IN (SELECT " + COLUMN_ID + " FROM " + table()
                + " WHERE " + COLUMN_PEER + " = ? ORDER BY " + COLUMN_TIME + " DESC LIMIT ?)";
        return accessor.delete(table(), where, new String[]{peerId, peerId, String.valueOf(keep)}) > 0;
    }

    public ArrayList<UnReadMsgInfo> queryUnreadInfos(List<String> peerIds) {
        ArrayList<UnReadMsgInfo> infos = new ArrayList<>();
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || peerIds == null) {
            return infos;
        }
        for (String peerId : peerIds) {
            Cursor cursor = null;
            try {
                cursor = accessor.query(table(), new String[]{COLUMN_TIME}, COLUMN_PEER + " = ? AND " + COLUMN_READ
                        + " = 0 AND " + COLUMN_DIRECTION + " = 2", new String[]{peerId}, COLUMN_TIME + " DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    UnReadMsgInfo info = new UnReadMsgInfo();
                    info.target = peerId;
                    info.type = 1;
                    info.count = cursor.getCount();
                    info.time = cursor.getLong(0);
                    infos.add(info);
                }
            } catch (Exception e) {
                logError(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return infos;
    }

    public boolean markRead(List<String> peerIds) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || peerIds == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_READ, 1);
        int changed = 0;
        for (String peerId : peerIds) {
            changed += accessor.update(table(), values, COLUMN_PEER + " = ? AND " + COLUMN_READ + " = 0", new String[]{peerId});
        }
        return changed > 0;
    }

    /** The server's answer to a letter sent at localTime: its state, server time, text and server id. */
    public boolean updateSendResult(String peerId, long localTime, long time, int status, String content, String msgUid) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || TextUtils.isEmpty(peerId)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_SERVER_TIME, time);
        if (content != null) {
            values.put(COLUMN_CONTENT, content);
        }
        if (!TextUtils.isEmpty(msgUid)) {
            values.put(COLUMN_MSG_UID, msgUid);
        }
        return accessor.update(table(), values, COLUMN_PEER + " = ? AND " + COLUMN_TIME + " = ?",
                new String[]{peerId, String.valueOf(localTime)}) > 0;
    }

    public boolean updateExtra(String msgId, String extra) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null || TextUtils.isEmpty(msgId)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_EXTRA, extra);
        return accessor.update(table(), values, COLUMN_MSG_ID + " = ?", new String[]{msgId}) > 0;
    }
}
