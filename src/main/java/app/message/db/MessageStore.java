/*
 * Stores chat messages in one content table and reads them back. Rows are keyed by sender, peer
 * and message type. createTables builds the schema directly on a SQLiteDatabase, while every read
 * and write goes through the ProviderAccessor from getAccessor, using MessageKeys.getKeyByType(7)
 * as the table. saveMessage inserts or updates a row and, after a successful write, passes a
 * UserInfo built from the message to ChatStore. queryMessages pages through rows,
 * queryMessagesByIds and queryUnreadInfos read projected columns, and markAsRead sets the read
 * flag. Column names are static strings decoded when the class loads, so they are ready before the
 * lazily created singleton runs any query.
 */
package app.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.dialog3.CommonHelper;
import app.text.TextBuilder;

import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.MessageLog;
import com.beldetia.letter.data.MessageRecord;
import com.beldetia.letter.data.UnReadMsgInfo;
import com.beldetia.letter.data.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Extends BaseDao, from which init, getAccessor and log are inherited; getTableName is overridden
 * here.
 */
public class MessageStore extends BaseDao {
    /**
     * Column names shared by createTables, the ContentValues built in saveMessage and markAsRead,
     * and the cursor lookups by name; each is assigned once, in the static initializer.
     */
    public static final String columnChatType;
    public static final String columnContent;
    public static final String columnMsgType;
    public static final String columnPeerId;
    public static final String columnReadState;
    public static final String columnSenderId;
    public static final String columnTime;
    /**
     * Lazily created singleton. It is volatile so that a thread seeing a non-null reference in
     * getInstance's unlocked check also sees a fully constructed object.
     */
    public static volatile MessageStore instance = null;
    /**
     * Used as the log tag in createTables. Queries and writes address the table through
     * MessageKeys.getKeyByType(7) instead, and getTableName decodes its own literal rather than
     * returning this field.
     */
    public static final String tableName;

    // Column names are decoded once when the class is loaded.
    static {
        XorCodec xor = ChatUtils.decoderD;
        tableName = xor.decode(new byte[]{}, new byte[]{});
        columnSenderId = xor.decode(new byte[]{}, new byte[]{});
        columnPeerId = xor.decode(new byte[]{}, new byte[]{});
        columnMsgType = xor.decode(new byte[]{}, new byte[]{});
        columnContent = xor.decode(new byte[]{}, new byte[]{});
        columnTime = xor.decode(new byte[]{}, new byte[]{});
        columnReadState = xor.decode(new byte[]{}, new byte[]{});
        columnChatType = xor.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Double-checked locking: the unlocked test skips synchronization once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each building
     * a store.
     */
    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized(MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }

        return instance;
    }

    /**
     * Calls init at construction, so whatever setup it performs is finished before getInstance
     * hands the store out.
     */
    public MessageStore() {
        this.init();
    }

    @Override
    public String getTableName() {
        byte[] ret = new byte[]{};
        byte[] key = new byte[]{-46, 22};
        int keyLen = key.length;
        int i = 0;
        // XOR-decode the literal with a repeating key
        for (int j = 0; i < ret.length; ++i) {
            // j goes back to the start of the key whenever it runs past the end, so a five-byte
            // literal uses key indexes 0,1,0,1,0.
            if (j >= keyLen) {
                j = 0;
            }

            ret[i] ^= key[j];
            ++j;
        }

        // The decoded bytes are read as UTF-8.
        return new String(ret, StandardCharsets.UTF_8);
    }

    /**
     * Builds the schema on the given database, outside the accessor used by the other methods.
     * Each statement is joined from decoded fragments, the table key and the static column names,
     * so renaming a column field changes this SQL as well as every query.
     */
    public static void createTables(SQLiteDatabase db) {
        // Logs the table key under the tableName tag before any statement runs.
        FileLogger.logEvent(
                tableName, ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(7));
        // The first statement lists all seven columns in this order: sender, peer, message type,
        // content, time, read state, chat type.
        db.execSQL(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(7)
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + columnSenderId
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + columnPeerId
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + columnMsgType
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + columnContent
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + columnTime
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + columnReadState
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + columnChatType
                + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
        // The second statement names only the sender, peer and message type columns, the same
        // three values saveMessage binds as its lookup key.
        db.execSQL(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(7) + ChatUtils.decoderD.decode(
                new byte[]{}, new byte[]{}) + columnSenderId + ChatUtils.decoderD.decode(
                new byte[]{}, new byte[]{}) + columnPeerId + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + columnMsgType + ChatUtils.decoderD.decode(
                new byte[]{}, new byte[]{}));
    }

    /**
     * Looks for a row with the message's sender, peer and type. It inserts when none exists and
     * otherwise updates the match using the same selection. Returns true only when the write
     * changed a row and the UserInfo was then handed to ChatStore.
     */
    public boolean saveMessage(BaseMessage message) {
        log(MessageLog.formatUserMessage(null, message) + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
        boolean saved = false;
        // A null accessor is logged and reported as false without touching the database.
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            log(MessageLog.formatUserMessage(null, message) + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
            return saved;
        } else {
            Cursor cursor = null;

            try {
                String where = ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                // Selection arguments come in a fixed order: sender, peer, type. msgType is turned
                // into text because selection arguments are strings. The update below reuses the
                // same where and params, so both calls target the same rows.
                String[] params = new String[]{message.senderId, message.peerId, String.valueOf(message.msgType)};
                cursor = accessor.query(MessageKeys.getKeyByType(7), null, where, params, null);
                // A null cursor ends the save with false, and nothing is written.
                if (cursor == null) {
                    return saved;
                } else {
                    // All seven columns are written on both insert and update, so an update
                    // replaces the content, time, read state and chat type of the matched row.
                    ContentValues values = new ContentValues();
                    values.put(columnSenderId, message.senderId);
                    values.put(columnPeerId, message.peerId);
                    values.put(columnMsgType, message.msgType);
                    values.put(columnContent, message.content);
                    values.put(columnReadState, message.readState);
                    values.put(columnTime, message.time);
                    values.put(columnChatType, message.chatType);
                    // Built from message fields, not from user data: for example, alias holds the
                    // message content and pendingCount holds the message type.
                    UserInfo userInfo = new UserInfo();
                    // A blank chatType counts as 0. A non-numeric value makes parseInt throw
                    // before any insert or update, and the catch below turns that into a logged
                    // false.
                    int type = DebugFlags.isBlank(message.chatType) ? 0 : Integer.parseInt(message.chatType);
                    // Only chat type 2 picks the first user id; every other value, including the 0
                    // used for blank, takes the second.
                    if (type == 2) {
                        userInfo.userId = ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    } else {
                        userInfo.userId = ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    }

                    userInfo.alias = message.content;
                    userInfo.pendingCount = message.msgType;
                    userInfo.lastActive = message.time;
                    userInfo.rank = 7;
                    // tagIndex is 0 when readState is 1, and 1 for any other read state, such as 0
                    // or 2.
                    userInfo.tagIndex = message.readState == 1 ? 0 : 1;
                    // No matching row sends the message to insert. Any existing match, even more
                    // than one, goes to the update branch.
                    if (cursor.getCount() < 1) {
                        long id = accessor.insert(MessageKeys.getKeyByType(7), values);
                        // Insert returns a row id, and only ids of 1 or more count as success. An
                        // id of 0 or -1 leaves saved false and skips ChatStore.
                        if (id >= 1L) {
                            ChatStore.getInstance().saveUserInfo(userInfo);
                            log(MessageLog.formatUserMessage(null, message)
                                    + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                            saved = true;
                        } else {
                            log(MessageLog.formatUserMessage(null, message) + ChatUtils.decodeWithKeyD(
                                    new byte[]{}, new byte[]{}));
                            saved = false;
                        }

                        return saved;
                    } else {
                        // Update returns the number of rows changed. Zero or fewer is treated as
                        // failure, and ChatStore is not called.
                        int result = accessor.update(MessageKeys.getKeyByType(7), values, where, params);
                        if (result <= 0) {
                            log(MessageLog.formatUserMessage(null, message) + ChatUtils.decodeWithKeyD(
                                    new byte[]{}, new byte[]{}));
                            saved = false;
                            return saved;
                        } else {
                            ChatStore.getInstance().saveUserInfo(userInfo);
                            log(MessageLog.formatUserMessage(null, message)
                                    + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                            saved = true;
                            return saved;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a failed parse of chatType, is printed, logged with the
                // message text and reported as false.
                e.printStackTrace();
                log(MessageLog.formatUserMessage(null, message)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + e.getMessage()
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + message.toString());
                return saved;
            } finally {
                // Runs on every return path after the query, including the early returns, so an
                // opened cursor is released.
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
    }

    /**
     * Builds a selection with an optional filter on filterValue. It picks a sort-order string that
     * carries limit and offset when either is positive, then maps each row to a BaseMessage by
     * column name.
     */
    public MessageRecord queryMessages(String whereClause, int filterValue, int limit, int offset) {
        MessageRecord record = new MessageRecord();
        // The list and set are sized by limit before the try, so a negative limit throws
        // IllegalArgumentException out of the method instead of being logged.
        ArrayList<BaseMessage> messageList = new ArrayList<>(limit);
        HashSet<String> peerIds = new HashSet<>(limit);
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            return record;
        } else {
            Cursor cursor = null;

            try {
                byte count = 0;
                if (!TextUtils.isEmpty(null)) {
                    count = 1;
                }

                // -1 means no filter: with it, no filter text and no argument for it are added.
                if (filterValue != -1) {
                    ++count;
                }

                StringBuilder buffer = new StringBuilder();
                String[] args = new String[count];
                if (!TextUtils.isEmpty(null)) {
                    byte[] bytes = new byte[]{};
                    byte[] key = new byte[]{64, 20};
                    int keyLen = key.length;
                    int i = 0;
                    for (int j = 0; i < bytes.length; ++i) {
                        if (j >= keyLen) {
                            j = 0;
                        }

                        bytes[i] ^= key[j];
                        ++j;
                    }

                    buffer.append(new String(bytes, StandardCharsets.UTF_8));
                    args[0] = null;
                    if (count > 1) {
                        byte[] andBytes = new byte[]{};
                        byte[] andKey = new byte[]{43, -47};
                        int andKeyLen = andKey.length;
                        int k = 0;
                        for (int j = 0; k < andBytes.length; ++k) {
                            if (j >= andKeyLen) {
                                j = 0;
                            }

                            andBytes[k] ^= andKey[j];
                            ++j;
                        }

                        buffer.append(new String(andBytes, StandardCharsets.UTF_8));
                    }
                }

                if (filterValue != -1) {
                    byte[] filterBytes = new byte[]{};
                    byte[] filterKey = new byte[]{45, -112};
                    int filterKeyLen = filterKey.length;
                    int idx = 0;
                    for (int j = 0; idx < filterBytes.length; ++idx) {
                        if (j >= filterKeyLen) {
                            j = 0;
                        }

                        filterBytes[idx] ^= filterKey[j];
                        ++j;
                    }

                    buffer.append(new String(filterBytes, StandardCharsets.UTF_8));
                    // The filter value fills the last argument slot as text; for example,
                    // filterValue 3 becomes "3".
                    args[args.length - 1] = String.valueOf(filterValue);
                }

                String orderClause;
                // Paging applies when either bound is positive. For example, limit 0 with offset
                // 40 still builds the paged form, with 0 written as the limit.
                if (limit > 0 || offset > 0) {
                    byte[] prefixBytes = new byte[]{};
                    byte[] prefixKey = new byte[]{-90, -100};
                    int prefixKeyLen = prefixKey.length;
                    int i = 0;
                    for (int j = 0; i < prefixBytes.length; ++i) {
                        if (j >= prefixKeyLen) {
                            j = 0;
                        }

                        prefixBytes[i] ^= prefixKey[j];
                        ++j;
                    }

                    // Limit and offset are added as decimal text around two decoded fragments; for
                    // example, limit 20 and offset 40 give prefix, "20", separator, "40". The
                    // result is passed as the query's sort-order argument.
                    StringBuilder orderBuilder = (new StringBuilder()).append(new String(prefixBytes, StandardCharsets.UTF_8)).append(limit);
                    byte[] offsetBytes = new byte[]{};
                    byte[] offsetKey = new byte[]{-123, 73};
                    int offsetKeyLen = offsetKey.length;
                    int k = 0;
                    for (int j = 0; k < offsetBytes.length; ++k) {
                        if (j >= offsetKeyLen) {
                            j = 0;
                        }

                        offsetBytes[k] ^= offsetKey[j];
                        ++j;
                    }

                    orderClause = orderBuilder.append(new String(offsetBytes, StandardCharsets.UTF_8)).append(offset).toString();
                } else {
                    // Without paging, a fixed sort-order string is used and every matching row is
                    // returned.
                    byte[] orderBytes = new byte[]{};
                    byte[] orderKey = new byte[]{-91, 15};
                    int orderKeyLen = orderKey.length;
                    int i = 0;
                    for (int j = 0; i < orderBytes.length; ++i) {
                        if (j >= orderKeyLen) {
                            j = 0;
                        }

                        orderBytes[i] ^= orderKey[j];
                        ++j;
                    }

                    orderClause = new String(orderBytes, StandardCharsets.UTF_8);
                }

                cursor = accessor.query(MessageKeys.getKeyByType(7), null, buffer.toString(), args, orderClause);
                // This early return, like the accessor-null one, leaves record.messages
                // unassigned.
                if (cursor == null) {
                    return record;
                }

                // getCount is checked before moveToFirst, so an empty result skips the loop. Each
                // row becomes one BaseMessage, appended in cursor order.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        BaseMessage message = new BaseMessage();
                        // The query passed a null projection, so every column is present and can
                        // be found by name.
                        message.senderId = cursor.getString(cursor.getColumnIndex(columnSenderId));
                        message.peerId = cursor.getString(cursor.getColumnIndex(columnPeerId));
                        message.content = cursor.getString(cursor.getColumnIndex(columnContent));
                        message.msgType = cursor.getInt(cursor.getColumnIndex(columnMsgType));
                        message.readState = cursor.getInt(cursor.getColumnIndex(columnReadState));
                        message.time = cursor.getLong(cursor.getColumnIndex(columnTime));
                        message.chatType = cursor.getString(cursor.getColumnIndex(columnChatType));
                        messageList.add(message);
                        peerIds.add(message.peerId);
                    } while(cursor.moveToNext());
                }
            } catch (Exception e) {
                // A failure is logged, and the messages read so far are still returned, because
                // the assignment below runs after the try.
                e.printStackTrace();
                byte[] headBytes = new byte[]{};
                byte[] headKey = new byte[]{-95, -64};
                int headKeyLen = headKey.length;
                int i = 0;
                for (int j = 0; i < headBytes.length; ++i) {
                    if (j >= headKeyLen) {
                        j = 0;
                    }

                    headBytes[i] ^= headKey[j];
                    ++j;
                }

                StringBuilder builder = (new StringBuilder())
                        .append(new String(headBytes, StandardCharsets.UTF_8))
                        .append(e.getMessage());
                byte[] tailBytes = new byte[]{};
                byte[] tailKey = new byte[]{-27, 83};
                int tailKeyLen = tailKey.length;
                int k = 0;
                for (int j = 0; k < tailBytes.length; ++k) {
                    if (j >= tailKeyLen) {
                        j = 0;
                    }

                    tailBytes[k] ^= tailKey[j];
                    ++j;
                }

                log(builder.append(new String(tailBytes, StandardCharsets.UTF_8)).append((String) null).toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            // Reached after success or after a caught exception.
            record.messages = messageList;
            return record;
        }
    }

    /**
     * Reads rows chosen by a clause built from msgIds into BaseMessage objects that hold only
     * sender, peer and time. Null or empty input and a null accessor give null; a null cursor
     * gives an empty list.
     */
    public ArrayList<BaseMessage> queryMessagesByIds(List<String> msgIds) {
        if (msgIds != null && !msgIds.isEmpty()) {
            ProviderAccessor accessor = this.getAccessor();
            if (accessor == null) {
                return null;
            } else {
                ArrayList<BaseMessage> list = new ArrayList<>();
                Cursor cursor = null;

                try {
                    // The ids are joined into the selection text itself with TextUtils.join, so no
                    // selection arguments are passed. The projection is the sender column plus one
                    // decoded column, read below by position.
                    cursor = accessor.query(MessageKeys.getKeyByType(7),
                            new String[]{columnSenderId, ChatUtils.decoderD.decode(new byte[]{}, new byte[]{-25, -66})},
                            ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + TextUtils.join(
                                    ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), msgIds) + ChatUtils.decoderD.decode(
                                    new byte[]{}, new byte[]{}) + columnSenderId, null, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            do {
                                BaseMessage message = new BaseMessage();
                                // Values are read by projection index: 0 is the sender column, and
                                // 1 is the second projected column, read as a long time.
                                message.senderId = cursor.getString(0);
                                message.peerId = cursor.getString(0);
                                message.time = cursor.getLong(1);
                                list.add(message);
                            } while(cursor.moveToNext());
                        }

                        // Returns the list, filled or empty, once a cursor was obtained; a null
                        // cursor falls through to the same list further down.
                        return list;
                    }
                } catch (Exception e) {
                    // Errors are logged with the id list, and rows mapped before the failure are
                    // still returned.
                    e.printStackTrace();
                    byte[] headBytes = new byte[]{};
                    byte[] headKey = new byte[]{-28, 40};
                    int headKeyLen = headKey.length;
                    int i = 0;
                    for (int j = 0; i < headBytes.length; ++i) {
                        if (j >= headKeyLen) {
                            j = 0;
                        }

                        headBytes[i] ^= headKey[j];
                        ++j;
                    }

                    StringBuilder builder = (new StringBuilder())
                            .append(new String(headBytes, StandardCharsets.UTF_8))
                            .append(e.getMessage());
                    byte[] tailBytes = new byte[]{};
                    byte[] tailKey = new byte[]{124, 88};
                    int tailKeyLen = tailKey.length;
                    int k = 0;
                    for (int j = 0; k < tailBytes.length; ++k) {
                        if (j >= tailKeyLen) {
                            j = 0;
                        }

                        tailBytes[k] ^= tailKey[j];
                        ++j;
                    }

                    log(builder.append(new String(tailBytes, StandardCharsets.UTF_8)).append(msgIds.toString()).toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }

                return list;
            }
        } else {
            return null;
        }
    }

    /**
     * Gives, per peer, the count and time read from the query. Peers the query does not return get
     * a zero-count entry stamped with the current time, so once an accessor exists every input
     * peer appears. peerIds must not be null, because isEmpty is called on it before any check.
     */
    public ArrayList<UnReadMsgInfo> queryUnreadInfos(List<String> peerIds) {
        ArrayList<UnReadMsgInfo> unreadList = new ArrayList<>();
        if (peerIds.isEmpty()) {
            return unreadList;
        } else {
            ProviderAccessor accessor = this.getAccessor();
            if (accessor == null) {
                return unreadList;
            } else {
                // Peers left in this list after the query get an empty entry
                ArrayList<String> peerIdArrayList = new ArrayList<>(peerIds.size());
                // A copy of the input, used only to find peers with no row; the caller's list is
                // not modified.
                peerIdArrayList.addAll(peerIds);
                Cursor cursor = null;

                try {
                    ArrayList<String> placeholders = new ArrayList<>();
                    ArrayList<String> args = new ArrayList<>();
                    Iterator<String> iterator = peerIds.iterator();

                    // Each peer adds one selection argument and one placeholder fragment, so the
                    // joined placeholders match the number of peers.
                    while(iterator.hasNext()) {
                        String peerId = iterator.next();
                        args.add(peerId);
                        // A one-byte literal decoded with the first key byte; the key index never
                        // wraps here.
                        byte[] bytes = new byte[]{-6};
                        byte[] key = new byte[]{-59, 104};
                        int keyLen = key.length;
                        int i = 0;

                        for(int j = 0; i < bytes.length; ++i) {
                            if (j >= keyLen) {
                                j = 0;
                            }

                            bytes[i] ^= key[j];
                            ++j;
                        }

                        placeholders.add(new String(bytes, StandardCharsets.UTF_8));
                    }

                    // "2" is inserted at the front, so it binds to the first placeholder in the
                    // selection, ahead of the peer ids. For example, peers a and b give arguments
                    // ["2", "a", "b"].
                    args.add(0, String.valueOf(2));
                    String table = MessageKeys.getKeyByType(7);
                    // The projection order fixes the indexes read below: 0 is the sender, 1 is the
                    // time, and 2 is a decoded third column read as the count.
                    String[] unreadFields = new String[]{columnSenderId, columnTime, ChatUtils.decoderD.decode(
                            new byte[]{}, new byte[]{-29, 21})};
                    String whereClause = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + TextUtils.join(
                            ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), placeholders) + ChatUtils.decoderD.decode(
                            new byte[]{}, new byte[]{}) + columnSenderId;
                    cursor = accessor.query(table, unreadFields, whereClause, args.toArray(new String[args.size()]), null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            UnReadMsgInfo msgInfo = new UnReadMsgInfo();
                            msgInfo.target = cursor.getString(0);
                            msgInfo.time = cursor.getLong(1);
                            msgInfo.count = cursor.getInt(2);
                            unreadList.add(msgInfo);
                            // ArrayList.remove(Object) drops one occurrence, so a peer listed
                            // twice but returned once keeps a copy here and gets an extra
                            // zero-count entry.
                            peerIdArrayList.remove(msgInfo.target);
                        } while(cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // After an exception, the rows read so far stay in the list, and the fallback
                    // below still adds zero-count entries for every peer not yet matched.
                    e.printStackTrace();
                    StringBuilder builder = new StringBuilder();
                    byte[] headBytes = new byte[]{};
                    byte[] headKey = new byte[]{-12, -102};
                    int headKeyLen = headKey.length;
                    int i = 0;
                    for (int j = 0; i < headBytes.length; ++i) {
                        if (j >= headKeyLen) {
                            j = 0;
                        }

                        headBytes[i] ^= headKey[j];
                        ++j;
                    }

                    builder.append(new String(headBytes, StandardCharsets.UTF_8));
                    builder.append(e.getMessage());
                    byte[] tailBytes = new byte[]{};
                    byte[] tailKey = new byte[]{-96, 2};
                    int tailKeyLen = tailKey.length;
                    int k = 0;
                    for (int j = 0; k < tailBytes.length; ++k) {
                        if (j >= tailKeyLen) {
                            j = 0;
                        }

                        tailBytes[k] ^= tailKey[j];
                        ++j;
                    }

                    builder.append(new String(tailBytes, StandardCharsets.UTF_8));
                    builder.append(peerIds.toString());
                    log(builder.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }

                // For example, peers a, b and c with rows for a and c yield a and c from the
                // query, then b with count 0 and the current time.
                if (!peerIdArrayList.isEmpty()) {
                    Iterator<String> remaining = peerIdArrayList.iterator();

                    while(remaining.hasNext()) {
                        String peerId = remaining.next();
                        UnReadMsgInfo msgInfo = new UnReadMsgInfo();
                        msgInfo.target = peerId;
                        msgInfo.count = 0;
                        msgInfo.time = System.currentTimeMillis();
                        unreadList.add(msgInfo);
                    }
                }

                return unreadList;
            }
        }
    }

    /**
     * Sets the read state to 1, per peer when a list is given, or on every row when peerIds is
     * null or empty. Returns true if any update changed at least one row.
     */
    public boolean markAsRead(List<String> peerIds) {
        boolean ret = false;
        ProviderAccessor accessor = this.getAccessor();
        if (accessor == null) {
            return ret;
        } else {
            try {
                if (peerIds != null && !peerIds.isEmpty()) {
                    Iterator<String> iterator = peerIds.iterator();
                    while (iterator.hasNext()) {
                        String peerId = iterator.next();
                        ContentValues values = new ContentValues();
                        // Besides the read flag, the sender column is written with the same peer
                        // id that is bound as the selection argument.
                        values.put(columnSenderId, peerId);
                        values.put(columnReadState, 1);
                        String table = MessageKeys.getKeyByType(7);
                        byte[] bytes = new byte[]{};
                        byte[] key = new byte[]{85, -67};
                        int keyLen = key.length;
                        int i = 0;
                        for (int j = 0; i < bytes.length; ++i) {
                            if (j >= keyLen) {
                                j = 0;
                            }

                            bytes[i] ^= key[j];
                            ++j;
                        }

                        // Results are OR-ed, so ret stays true once any peer's update changes a
                        // row. Each peer is a separate update, so an exception on one leaves the
                        // earlier peers already marked.
                        ret |= accessor.update(table, values, new String(bytes, StandardCharsets.UTF_8), new String[]{peerId}) > 0;
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put(columnReadState, 1);
                    // A null selection updates every row in the table, so a null or empty list
                    // marks all messages read.
                    ret = accessor.update(MessageKeys.getKeyByType(7), values, null, null) > 0;
                }
            } catch (Exception e) {
                // Failures are logged with the peer list, or an empty string when it is null, and
                // the method returns whatever ret held at that point.
                StringBuilder builder = TextBuilder.printAndNewBuilder(e);
                byte[] headBytes = new byte[]{};
                byte[] headKey = new byte[]{-121, -96};
                int headKeyLen = headKey.length;
                int i = 0;
                for (int j = 0; i < headBytes.length; ++i) {
                    if (j >= headKeyLen) {
                        j = 0;
                    }

                    headBytes[i] ^= headKey[j];
                    ++j;
                }

                CommonHelper.appendExceptionMessage(builder, new String(headBytes, StandardCharsets.UTF_8), e);
                byte[] tailBytes = new byte[]{};
                byte[] tailKey = new byte[]{43, -83};
                int tailKeyLen = tailKey.length;
                int k = 0;
                for (int j = 0; k < tailBytes.length; ++k) {
                    if (j >= tailKeyLen) {
                        j = 0;
                    }

                    tailBytes[k] ^= tailKey[j];
                    ++j;
                }

                builder.append(new String(tailBytes, StandardCharsets.UTF_8));
                builder.append(peerIds != null ? peerIds.toString() : "");
                log(builder.toString());
            }

            return ret;
        }
    }
}
