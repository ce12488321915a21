/*
 * Stores one row per chat, keyed by chat id, in a SQLite table and turns those rows into
 * NoteChatInfo objects wrapped in UserInfo. saveUserInfo first reads the stored row for the
 * incoming chat id and compares times. It then either merges changed fields through
 * updateIfChanged, leaves a newer stored row alone, or inserts a full new row. queryUserInfos and
 * queryMessageRecord read rows back into a de-duplicated list or into a map keyed by chat id, and
 * deleteChats removes rows for a list of chat ids. All of them go through getAccessor and the
 * shared tableName field, and createTable must have run on the database before any of them can
 * find the table.
 */
package app.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.dialog3.CommonHelper;
import app.text.TextBuilder;

import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.MessageLog;
import com.beldetia.letter.data.MessageRecord;
import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.data.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Works as a shared singleton from getInstance; each data method returns an empty or failing
 * result instead of throwing when getAccessor yields null.
 */
public class NoteChatDao extends BaseDao {
    /**
     * Decoded once at class initialization and used as the tag for every FileLogger event in this
     * class.
     */
    public static final String TAG = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    /**
     * Each column constant is decoded once at class load, and the same value serves as the DDL
     * column name, the ContentValues key and the getColumnIndex lookup. Renaming or adding a
     * column means changing all three uses together.
     */
    public static final String COL_TYPE = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_CHAT_ID = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_LABEL = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_NAME = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_AVATAR = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_NOTE = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_STATE = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_FLAG = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_EXTRA1 = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_EXTRA2 = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_EXTRA3 = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_TIME = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_EXTRA4 = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_COUNT = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_EXTRA5 = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_EXTRA6 = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    public static final String COL_EXTRA7 = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});

    /**
     * Set from MessageKeys type 10 when an instance is built and set again in createTable. Every
     * query, insert, update and delete here uses this field, not getTableName, which builds its
     * own string.
     */
    public String tableName = MessageKeys.getKeyByType(10);
    /**
     * volatile makes the double-checked locking in getInstance sound: another thread cannot see a
     * non-null reference to an instance that is not fully built.
     */
    public static volatile NoteChatDao instance = null;
    public NoteChatDao() {

        // Runs BaseDao's init during construction, so it has finished before getInstance assigns
        // the instance.
        init();
    }
    public static NoteChatDao getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (NoteChatDao.class) {
                if (instance == null) {
                    instance = new NoteChatDao();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a name independently of the tableName field, by XOR-ing each byte of data with a
     * repeating two-byte mask and reading the result as UTF-8.
     */
    @Override
    public String getTableName() {
        // decode the obfuscated name
        byte[] data = {};
        byte[] mask = {44, 72};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // The mask index wraps back to 0 when it reaches the mask length, so byte 0 uses mask[0],
        // byte 1 uses mask[1], byte 2 uses mask[0] again, and so on.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Refreshes tableName before building SQL, so the table created here is the same one the other
     * methods address. It then runs two statements in order; the second names the table and so
     * must follow the first.
     */
    public void createTable(SQLiteDatabase db) {
        //获取表名
        tableName = MessageKeys.getKeyByType(10);
        // Logs the table name that is about to be created.
        FileLogger.logEvent(TAG, ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}) + tableName);

        StringBuilder createBuilder = new StringBuilder();

        // Decoded SQL fragments alternate with column constants in a fixed order: type, chat id,
        // label, name, avatar, note, state, flag, extra1 to extra3, time, extra4, count, extra5 to
        // extra7.
        createBuilder.append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(tableName).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_TYPE).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_CHAT_ID).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_LABEL).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_NAME).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_AVATAR).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_NOTE).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_STATE).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_FLAG).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_EXTRA1).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_EXTRA2).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_EXTRA3).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_TIME).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_EXTRA4).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_COUNT).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_EXTRA5).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_EXTRA6).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_EXTRA7).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
        // SQLiteDatabase.execSQL throws SQLException on a bad statement, and nothing here catches
        // it, so a failure reaches the caller before the second statement runs.
        db.execSQL(createBuilder.toString());

        StringBuilder createBuilder2 = new StringBuilder();
        // Built only from decoded fragments, tableName and COL_CHAT_ID.
        createBuilder2.append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(tableName).append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}))
                .append(COL_CHAT_ID)
                .append(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
        db.execSQL(createBuilder2.toString());
    }

    //添加或更新
    public boolean saveUserInfo(UserInfo info) {
        // Works on a clone of the argument, so noteInfo below belongs to the clone. Returns true
        // on both the update path and the stored-is-newer path, whether or not updateIfChanged
        // actually wrote anything.
        info = info.clone();
        NoteChatInfo noteInfo = info.noteInfo;
        boolean bRet = noteInfo != null;
        // TextUtils.isEmpty treats a null and an empty chat id alike, and either one rejects the
        // save before any database access.
        if (!bRet || TextUtils.isEmpty(noteInfo.chatId)) {
            return false;
        }

        int mType;
        String key = noteInfo.chatId;

        // Stays null when there is no accessor, no matching row, or the read fails before a row is
        // built. Any of these sends the method to the insert path below.
        NoteChatInfo query = null;
        ProviderAccessor accessor = getAccessor();
        //从数据库查询
        Cursor cursor = null;
        // With no accessor the lookup is skipped; the insert path then asks getAccessor again and
        // returns false if it is still null.
        if (accessor != null) {
            try {
                // decode the selection
                byte[] selectionData = {};
                // Builds the selection by XOR-ing a fixed count of nine bytes with a repeating
                // two-byte mask. The chat id key is passed as its only bind argument.
                byte[] selectionMask = {-93, 103};
                int selectionIndex = 0;
                int selectionMaskIndex = 0;
                while (selectionIndex < 9) {
                    if (selectionMaskIndex >= 2) {
                        selectionMaskIndex = 0;
                    }
                    selectionData[selectionIndex] ^= selectionMask[selectionMaskIndex];
                    selectionIndex++;
                    selectionMaskIndex++;
                }
                String selection = new String(selectionData, StandardCharsets.UTF_8);
                String[] selectionArgs = {key};
                // decode the ordering
                byte[] orderData = {};
                // Built the same way over a fixed eighteen bytes and passed as the fifth argument
                // of the query call.
                byte[] orderMask = {-48, -57};
                int orderIndex = 0;
                int orderMaskIndex = 0;
                while (orderIndex < 18) {
                    if (orderMaskIndex >= 2) {
                        orderMaskIndex = 0;
                    }
                    orderData[orderIndex] ^= orderMask[orderMaskIndex];
                    orderIndex++;
                    orderMaskIndex++;
                }
                cursor = accessor.query(tableName, null, selection, selectionArgs, new String(orderData, StandardCharsets.UTF_8));
                // Only the first row is read; any further rows for the same chat id are ignored.
                if (cursor.getCount() > 0 ) {
                    if (cursor.moveToFirst()) {
                        query = new NoteChatInfo();
                        // Column positions are looked up by name for every call. A column missing
                        // from the cursor gives -1, and reading that index throws into the catch
                        // below.
                        int indexChatId = cursor.getColumnIndex(COL_CHAT_ID);
                        int indexType = cursor.getColumnIndex(COL_TYPE);
                        int indexName = cursor.getColumnIndex(COL_NAME);
                        int indexAvatar = cursor.getColumnIndex(COL_AVATAR);
                        int indexNote = cursor.getColumnIndex(COL_NOTE);
                        int indexStatus = cursor.getColumnIndex(COL_STATE);
                        int indexFlag = cursor.getColumnIndex(COL_FLAG);
                        int indexExtra1 = cursor.getColumnIndex(COL_EXTRA1);
                        int indexExtra2 = cursor.getColumnIndex(COL_EXTRA2);
                        int indexExtra3 = cursor.getColumnIndex(COL_EXTRA3);
                        int indexTime = cursor.getColumnIndex(COL_TIME);
                        int indexExtra4 = cursor.getColumnIndex(COL_EXTRA4);
                        int indexCount = cursor.getColumnIndex(COL_COUNT);
                        int indexExtra5 = cursor.getColumnIndex(COL_EXTRA5);
                        int indexExtra6 = cursor.getColumnIndex(COL_EXTRA6);
                        int indexExtra7 = cursor.getColumnIndex(COL_EXTRA7);
                        int indexLabel = cursor.getColumnIndex(COL_LABEL);
                        // time is read as a long, and type, state, flag, count and extra7 as ints;
                        // all the other columns are read as strings.
                        query.chatId = cursor.getString(indexChatId);
                        query.type = cursor.getInt(indexType);
                        query.name = cursor.getString(indexName);
                        query.avatar = cursor.getString(indexAvatar);
                        query.note = cursor.getString(indexNote);
                        query.state = cursor.getInt(indexStatus);
                        query.flag = cursor.getInt(indexFlag);
                        query.extra1 = cursor.getString(indexExtra1);
                        query.extra2 = cursor.getString(indexExtra2);
                        query.extra3 = cursor.getString(indexExtra3);
                        query.time = cursor.getLong(indexTime);
                        query.extra4 = cursor.getString(indexExtra4);
                        query.count = cursor.getInt(indexCount);
                        query.extra5 = cursor.getString(indexExtra5);
                        query.extra6 = cursor.getString(indexExtra6);
                        query.extra7 = cursor.getInt(indexExtra7);
                        query.label = cursor.getString(indexLabel);
                    }
                }
            } catch (Exception ex) {
                // The failure is printed and logged, with the key appended to the message, but not
                // rethrown, so the method goes on to decide with whatever query holds.
                ex.printStackTrace();
                // The log text is a decoded prefix of 31 bytes, then the exception message, then a
                // decoded 34-byte fragment, then the key.
                StringBuilder builder = new StringBuilder();
                byte[] prefixData = {};
                byte[] prefixMask = {124, 10};
                int prefixIndex = 0;
                int prefixMaskIndex = 0;
                while (prefixIndex < 31) {
                    if (prefixMaskIndex >= 2) {
                        prefixMaskIndex = 0;
                    }
                    prefixData[prefixIndex] ^= prefixMask[prefixMaskIndex];
                    prefixIndex++;
                    prefixMaskIndex++;
                }
                builder.append(new String(prefixData, StandardCharsets.UTF_8)).append(ex.getMessage());
                byte[] suffixData = {};
                byte[] suffixMask = {23, -95};
                int suffixIndex = 0;
                int suffixMaskIndex = 0;
                while (suffixIndex < 34) {
                    if (suffixMaskIndex >= 2) {
                        suffixMaskIndex = 0;
                    }
                    suffixData[suffixIndex] ^= suffixMask[suffixMaskIndex];
                    suffixIndex++;
                    suffixMaskIndex++;
                }
                logError(builder.append(new String(suffixData, StandardCharsets.UTF_8)).append(key).toString());
            } finally {
                // The cursor is closed on both the success and the exception paths.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // 1: update the stored row, 2: insert a new row, 3: stored row is newer
        if (query != null && TextUtils.equals(query.chatId, noteInfo.chatId)) {
            // Equal times pick the update path, and only a strictly newer stored time skips the
            // write. For example, stored 200 and incoming 200 gives 1 (update), stored 201 and
            // incoming 200 gives 3 (skip). A missing row or a different chat id gives 2 (insert).
            if ( query.time > noteInfo.time ) {
                mType = 3;
            } else {
                mType = 1;
            }
        } else {
            mType = 2;
        }

        // Delegates to updateIfChanged, which writes only the fields that differ and are non-empty
        // or non-zero; failures there are logged and do not change this return value.
        if (mType == 1) {
            updateIfChanged(query, noteInfo);
            return true;
        }

        if (mType == 3) {
            return true;
        }

        // Fetched again for the write, because the accessor used for the lookup may have been
        // null.
        ProviderAccessor writeableProvider = getAccessor();
        if (writeableProvider == null) {// 写入操作
            return false;
        }

        ContentValues cv;
        // The insert writes every column, including note and label, unlike the selective update
        // path.
        cv = new ContentValues();
        try {
            cv.put(COL_TYPE, Integer.valueOf(noteInfo.type));
            cv.put(COL_CHAT_ID, noteInfo.chatId);
            cv.put(COL_LABEL, noteInfo.label);
            cv.put(COL_NAME, noteInfo.name);
            cv.put(COL_AVATAR, noteInfo.avatar);
            cv.put(COL_NOTE, noteInfo.note);
            cv.put(COL_STATE, Integer.valueOf(noteInfo.state));
            cv.put(COL_FLAG, Integer.valueOf(noteInfo.flag));
            cv.put(COL_EXTRA1, noteInfo.extra1);
            cv.put(COL_EXTRA2, noteInfo.extra2);
            cv.put(COL_EXTRA3, noteInfo.extra3);
            cv.put(COL_TIME, Long.valueOf(noteInfo.time));
            cv.put(COL_EXTRA4, noteInfo.extra4);
            cv.put(COL_COUNT, Integer.valueOf(noteInfo.count));
            cv.put(COL_EXTRA5, noteInfo.extra5);
            cv.put(COL_EXTRA6, noteInfo.extra6);
            cv.put(COL_EXTRA7, Integer.valueOf(noteInfo.extra7));

            // An insert result below 1 is reported as a failed save.
            if(writeableProvider.insert(tableName, cv) < 1) {
                return false;
            }
        } catch (Exception ex) {
            // Any exception while filling values or inserting ends in false after the stack trace
            // is printed.
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads rows from tableName into UserInfo objects, keeping only the first row seen for each
     * chat id. When p1 and p2 are both zero or less, a fixed limit string is used; otherwise the
     * limit text joins p1 and p2 with decoded fragments, so p1=20 and p2=10 give prefix + "20" +
     * separator + "10".
     */
    public ArrayList queryUserInfos(List l, int p1, int p2) {
        // Holds the chat ids already added, so later rows with the same id are dropped.
        HashSet<String> idSet = new HashSet<>();
        ArrayList info = new ArrayList();
        ProviderAccessor pa = getAccessor();
        // Returns an empty list, never null, when no accessor is available.
        if (pa == null) {
            return info;
        }
        // An empty array is passed as the bind arguments, so the where text receives no bound
        // values.
        String[] strArr = new String[0];
        Cursor c = null;
        try {
            StringBuilder sbWhere = new StringBuilder();
            String limit;
            if (p1 <= 0 && p2 <= 0) {
                limit = ChatUtils.decodeString(new byte[]{}, new byte[]{});
            } else {
                limit = ChatUtils.decodeString(new byte[]{}, new byte[]{}) + p1 + ChatUtils.decodeString(new byte[]{}, new byte[]{}) + p2;
            }
            // sbWhere was just created and is still empty here, so the default decoded fragment is
            // always appended.
            if (TextUtils.isEmpty(sbWhere.toString())){
                sbWhere.append(ChatUtils.decodeString(new byte[]{}, new byte[]{}));
            }
            // The where text is the default fragment, a decoded fragment, COL_CHAT_ID and another
            // decoded fragment; the limit string goes in as the fifth argument.
            c = pa.query(tableName, null, sbWhere.toString() + ChatUtils.decodeString(new byte[]{}, new byte[]{}) + COL_CHAT_ID + ChatUtils.decodeString(new byte[]{}, new byte[]{}), strArr, limit);
            ChatUtils.decodeString(new byte[]{}, new byte[]{});
            ChatUtils.decodeString(new byte[]{}, new byte[]{});
            Arrays.toString(strArr);
            // A null cursor, zero rows or a failed moveToFirst all return the empty list; the
            // finally block still closes any cursor.
            if (c == null || c.getCount() <= 0 || !c.moveToFirst()) {
                return info;
            }
            // A do-while processes the row moveToFirst already positioned before advancing.
            do {
                NoteChatInfo query = new NoteChatInfo();
                int indexChatId = c.getColumnIndex(COL_CHAT_ID);
                int indexType = c.getColumnIndex(COL_TYPE);
                int indexName = c.getColumnIndex(COL_NAME);
                int indexAvatar = c.getColumnIndex(COL_AVATAR);
                int indexNote = c.getColumnIndex(COL_NOTE);
                int indexStatus = c.getColumnIndex(COL_STATE);
                int indexFlag = c.getColumnIndex(COL_FLAG);
                int indexExtra1 = c.getColumnIndex(COL_EXTRA1);
                int indexExtra2 = c.getColumnIndex(COL_EXTRA2);
                int indexExtra3 = c.getColumnIndex(COL_EXTRA3);
                int indexTime = c.getColumnIndex(COL_TIME);
                int indexExtra4 = c.getColumnIndex(COL_EXTRA4);
                int indexCount = c.getColumnIndex(COL_COUNT);
                int indexExtra5 = c.getColumnIndex(COL_EXTRA5);
                int indexExtra6 = c.getColumnIndex(COL_EXTRA6);
                int indexExtra7 = c.getColumnIndex(COL_EXTRA7);
                int indexLabel = c.getColumnIndex(COL_LABEL);
                query.setChatId(c.getString(indexChatId));
                query.setType(c.getInt(indexType));
                query.setName(c.getString(indexName));
                query.setAvatar(c.getString(indexAvatar));
                query.setNote(c.getString(indexNote));
                query.setState(c.getInt(indexStatus));
                query.setFlag(c.getInt(indexFlag));
                query.setExtra1(c.getString(indexExtra1));
                query.setExtra2(c.getString(indexExtra2));
                query.setExtra3(c.getString(indexExtra3));
                query.setTime(c.getLong(indexTime));
                query.setExtra4(c.getString(indexExtra4));
                query.setCount(c.getInt(indexCount));
                query.setExtra5(c.getString(indexExtra5));
                query.setExtra6(c.getString(indexExtra6));
                query.setExtra7(c.getInt(indexExtra7));
                query.setLabel(c.getString(indexLabel));
                // Each row becomes a fresh UserInfo whose userId is copied from the row's chat id.
                UserInfo newInfo = new UserInfo();
                newInfo.setNoteInfo(query);
                newInfo.userId = query.getChatId();
                // In a do-while, continue jumps to the while condition, so moveToNext still runs
                // after a skipped duplicate. Rows with ids A, B, A produce a list of A (the first
                // row) and B.
                if (idSet.contains(newInfo.userId)) {
                    continue;
                }
                info.add(newInfo);
                idSet.add(newInfo.userId);
            }
            while (c.moveToNext());
        } catch (Exception ex) {
            // Exceptions are printed and swallowed; rows added before the failure stay in the
            // returned list.
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return info;
    }

    /**
     * Reads from the table named by MessageKeys type 1, not tableName, yet maps its rows with this
     * class's column names. leftCount is the ArrayList's initial capacity, so it must not be
     * negative; ArrayList throws IllegalArgumentException for that before any query runs.
     */
    public MessageRecord queryMessageRecord(String chatId, int type, int privated, int leftCount, int rightCount) {
        MessageRecord rec = new MessageRecord();
        ArrayList<BaseMessage> record = new ArrayList<>(leftCount);
        ProviderAccessor accessor = getAccessor();
        // With no accessor this logs and returns rec before users or messages are assigned.
        if (accessor == null) {
            FileLogger.logEvent(TAG, ChatUtils.decodeString(new byte[]{}, new byte[]{}));
            return rec;
        }

        HashMap<String, UserInfo> cond = new HashMap<>();

        Cursor c = null;
        try {
            // Counts the active filters to size args. An empty chatId, or -1 for type or privated,
            // means no filter: chatId "x", type 2 and privated -1 give a count of 2.
            int conditionCount = 0;
            if (!TextUtils.isEmpty(chatId)) {
                conditionCount++;
            }
            if (type != -1) {
                conditionCount++;
            }
            if (privated != -1) {
                conditionCount++;
            }

            StringBuilder sb = new StringBuilder();
            String[] args = new String[conditionCount];

            // The chatId filter fills the first bind slot and adds a decoded separator only when
            // more than one filter is active.
            if (!TextUtils.isEmpty(chatId)) {
                sb.append(ChatUtils.decodeString(new byte[]{}, new byte[]{}));
                args[0] = chatId;
                if (conditionCount > 1) {
                    sb.append(ChatUtils.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            String limit;
            // Same limit rule as in queryUserInfos: both counts zero or less give a fixed string,
            // otherwise leftCount and rightCount are joined with decoded fragments.
            if (leftCount <= 0 && rightCount <= 0) {
                limit = ChatUtils.decodeString(new byte[]{}, new byte[]{});
            } else {
                limit = ChatUtils.decodeString(new byte[]{}, new byte[]{})
                        + leftCount
                        + ChatUtils.decodeString(new byte[]{}, new byte[]{})
                        + rightCount;
            }
            // Uses sb as the selection, args as the bind values and limit as the fifth argument.
            c = accessor.query(MessageKeys.getKeyByType(1), null, sb.toString(), args, limit);
            // A null cursor is logged and returns rec before users or messages are assigned.
            if (c == null) {
                FileLogger.logEvent(TAG, ChatUtils.decodeString(new byte[]{}, new byte[]{}));
                return rec;
            }
            new ArrayList<>();
            // Rows are read only when the cursor has at least one row and can move to the first.
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    NoteChatInfo query = new NoteChatInfo();
                    int indexChatId = c.getColumnIndex(COL_CHAT_ID);
                    int indexType1 = c.getColumnIndex(COL_TYPE);
                    int indexName = c.getColumnIndex(COL_NAME);
                    int indexAvatar = c.getColumnIndex(COL_AVATAR);
                    int indexNote = c.getColumnIndex(COL_NOTE);
                    int indexStatus = c.getColumnIndex(COL_STATE);
                    int indexFlag = c.getColumnIndex(COL_FLAG);
                    int indexExtra1 = c.getColumnIndex(COL_EXTRA1);
                    int indexExtra2 = c.getColumnIndex(COL_EXTRA2);
                    int indexExtra3 = c.getColumnIndex(COL_EXTRA3);
                    int indexTime = c.getColumnIndex(COL_TIME);
                    int indexExtra4 = c.getColumnIndex(COL_EXTRA4);
                    int indexCount = c.getColumnIndex(COL_COUNT);
                    int indexExtra5 = c.getColumnIndex(COL_EXTRA5);
                    int indexExtra6 = c.getColumnIndex(COL_EXTRA6);
                    int indexExtra7 = c.getColumnIndex(COL_EXTRA7);
                    int indexLabel = c.getColumnIndex(COL_LABEL);
                    query.setChatId(c.getString(indexChatId));
                    query.setType(c.getInt(indexType1));
                    query.setName(c.getString(indexName));
                    query.setAvatar(c.getString(indexAvatar));
                    query.setNote(c.getString(indexNote));
                    query.setState(c.getInt(indexStatus));
                    query.setFlag(c.getInt(indexFlag));
                    query.setExtra1(c.getString(indexExtra1));
                    query.setExtra2(c.getString(indexExtra2));
                    query.setExtra3(c.getString(indexExtra3));
                    query.setTime(c.getLong(indexTime));
                    query.setExtra4(c.getString(indexExtra4));
                    query.setCount(c.getInt(indexCount));
                    query.setExtra5(c.getString(indexExtra5));
                    query.setExtra6(c.getString(indexExtra6));
                    query.setExtra7(c.getInt(indexExtra7));
                    query.setLabel(c.getString(indexLabel));
                    UserInfo info = new UserInfo();
                    info.setNoteInfo(query);
                    // HashMap.put keeps the last row for a repeated chat id, unlike
                    // queryUserInfos, which keeps the first.
                    cond.put(query.getChatId(), info);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            // The error log appends rec.toString(); the method then carries on and returns
            // whatever rows were mapped before the failure.
            logError(ChatUtils.decodeString(new byte[]{}, new byte[]{}) + ex.getMessage() + ChatUtils.decodeString(new byte[]{}, new byte[]{}) + rec.toString());
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Assigned on both the normal path and the exception path. Nothing is ever added to
        // record, so messages is always an empty list.
        rec.users = cond;
        rec.messages = record;
        return rec;
    }

    //删除聊天记录
    public int deleteChats(List<String> strList) {
        // Holds the delete result; it stays 0 on every early return.
        int i = 0;
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return i;
        }
        // A null or empty list logs a user event and returns 0 without touching the database.
        if (strList == null || strList.isEmpty()) {
            byte[] emptyData = {};
            // Decodes the logged text with the same repeating-mask XOR loop, driven by the data's
            // own length.
            byte[] emptyMask = {124, 79};
            int emptyLength = emptyData.length;
            int emptyMaskLength = emptyMask.length;
            int emptyIndex = 0;
            int emptyMaskIndex = 0;
            while (emptyIndex < emptyLength) {
                if (emptyMaskIndex >= emptyMaskLength) {
                    emptyMaskIndex = 0;
                }
                emptyData[emptyIndex] ^= emptyMask[emptyMaskIndex];
                emptyIndex++;
                emptyMaskIndex++;
            }
            MessageLog.logUserEvent(new String(emptyData, StandardCharsets.UTF_8), null);
            return i;
        }
        // Builds one bind value and one placeholder per chat id, so three ids give three
        // placeholders and an argument array of length three. A repeated id produces a repeated
        // placeholder and value.
        try {
            List whereArgList = new ArrayList();
            ArrayList<String> whereList = new ArrayList<>();
            for (String chatId : strList) {
                whereArgList.add(chatId);
                // decode the bind placeholder
                byte[] placeholder = {-83};
                // The placeholder is a single byte, so only mask[0] is ever applied. The array is
                // recreated on each pass, so every id gets the same placeholder text.
                byte[] placeholderMask = {-110, 91};
                int placeholderLength = placeholder.length;
                int placeholderMaskLength = placeholderMask.length;
                int placeholderIndex = 0;
                int placeholderMaskIndex = 0;
                while (placeholderIndex < placeholderLength) {
                    if (placeholderMaskIndex >= placeholderMaskLength) {
                        placeholderMaskIndex = 0;
                    }
                    placeholder[placeholderIndex] ^= placeholderMask[placeholderMaskIndex];
                    placeholderIndex++;
                    placeholderMaskIndex++;
                }
                whereList.add(new String(placeholder, StandardCharsets.UTF_8));
            }
            // The placeholders are joined with a decoded separator between a decoded prefix and
            // suffix. The raw argument list becomes a String array through toArray, and the delete
            // result is returned as the count.
            i = accessor.delete(tableName, ChatUtils.decoderD.decode(new byte[]{}, new byte[]{-93, 48}) + TextUtils.join(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), whereList) + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), (String[]) whereArgList.toArray(new String[0]));
        } catch (Exception ex) {
            // TextBuilder starts the message from the exception, CommonHelper appends a decoded
            // label and the exception, and the chat id list is added at the end.
            StringBuilder sb = TextBuilder.printAndNewBuilder(ex);
            byte[] messageData = {};
            byte[] messageMask = {39, 54};
            int messageLength = messageData.length;
            int messageMaskLength = messageMask.length;
            int messageIndex = 0;
            int messageMaskIndex = 0;
            while (messageIndex < messageLength) {
                if (messageMaskIndex >= messageMaskLength) {
                    messageMaskIndex = 0;
                }
                messageData[messageIndex] ^= messageMask[messageMaskIndex];
                messageIndex++;
                messageMaskIndex++;
            }
            CommonHelper.appendExceptionMessage(sb, new String(messageData, StandardCharsets.UTF_8), ex);
            byte[] suffixData = {};
            byte[] suffixMask = {-60, 120};
            int suffixLength = suffixData.length;
            int suffixMaskLength = suffixMask.length;
            int suffixIndex = 0;
            int suffixMaskIndex = 0;
            while (suffixIndex < suffixLength) {
                if (suffixMaskIndex >= suffixMaskLength) {
                    suffixMaskIndex = 0;
                }
                suffixData[suffixIndex] ^= suffixMask[suffixMaskIndex];
                suffixIndex++;
                suffixMaskIndex++;
            }
            logError(sb.append(new String(suffixData, StandardCharsets.UTF_8)).append(strList.toString()).toString());
            // Any failure during the delete reports 0 rows removed.
            return 0;
        }
        return i;
    }

    /**
     * Merges incoming n2 into stored n1 and writes only the columns that changed, keyed by n2's
     * chat id. It returns quietly with no accessor, a null n1 or different chat ids. n2 must not
     * be null, since its chatId is read before the try block.
     */
    public final void updateIfChanged(NoteChatInfo n1, NoteChatInfo n2) {
        ProviderAccessor p = getAccessor();
        if (p == null) {
            return;
        }
        if (n1 == null) {
            return;
        }
        if (!TextUtils.equals(n1.chatId, n2.chatId)) {
            return;
        }
        try {
            // The rules below mean an incoming value never clears a column. An int or long is
            // written only when it is non-zero and differs; a string only when it is non-empty and
            // differs. Note is never compared, so this path never changes it.
            ContentValues contentValues = new ContentValues();

            int type1 = n1.type;
            int type2 = n2.type;
            // Stored type 2 and incoming 0 keep 2; incoming 5 writes 5.
            if (type2 != 0 && type1 != type2) {
                contentValues.put(COL_TYPE, Integer.valueOf(type2));
            }

            String label1 = n1.label;
            String label2 = n2.label;
            if (!TextUtils.isEmpty(label2)) {
                if (!TextUtils.equals(label1, label2)) {
                    contentValues.put(COL_LABEL, label2);
                }
            }

            String name1 = n1.name;
            String name2 = n2.name;
            // Stored name "A" with incoming "" stays "A"; incoming "B" writes "B".
            if (!TextUtils.isEmpty(name2)) {
                if (!TextUtils.equals(name1, name2)) {
                    contentValues.put(COL_NAME, name2);
                }
            }

            String avatar1 = n1.avatar;
            String avatar2 = n2.avatar;
            if (!TextUtils.isEmpty(avatar2)) {
                if (!TextUtils.equals(avatar2, avatar1)) {
                    contentValues.put(COL_AVATAR, avatar2);
                }
            }

            int status1 = n1.state;
            int status2 = n2.state;
            if (status2 != 0 && status1 != status2) {
                contentValues.put(COL_STATE, Integer.valueOf(status2));
            }

            String extra11 = n1.extra1;
            String extra12 = n2.extra1;
            if (!TextUtils.isEmpty(extra12)) {
                if (!TextUtils.equals(extra12, extra11)) {
                    contentValues.put(COL_EXTRA1, extra12);
                }
            }

            String extra21 = n1.extra2;
            String extra22 = n2.extra2;
            if (!TextUtils.isEmpty(extra22)) {
                if (!TextUtils.equals(extra22, extra21)) {
                    contentValues.put(COL_EXTRA2, extra22);
                }
            }

            String extra31 = n1.extra3;
            String extra32 = n2.extra3;
            if (!TextUtils.isEmpty(extra32)) {
                if (!TextUtils.equals(extra32, extra31)) {
                    contentValues.put(COL_EXTRA3, extra32);
                }
            }

            long time1 = n1.time;
            long time2 = n2.time;
            // Stored time 100 and incoming 0 keep 100, so a missing time cannot roll the row back.
            if (time2 != 0 && time1 != time2) {
                contentValues.put(COL_TIME, Long.valueOf(time2));
            }

            String extra41 = n1.extra4;
            String extra42 = n2.extra4;
            if (!TextUtils.isEmpty(extra42)) {
                if (!TextUtils.equals(extra42, extra41)) {
                    contentValues.put(COL_EXTRA4, extra42);
                }
            }

            int count1 = n1.count;
            int count2 = n2.count;
            if (count2 != 0 && count1 != count2) {
                contentValues.put(COL_COUNT, Integer.valueOf(count2));
            }

            String extra51 = n1.extra5;
            String extra52 = n2.extra5;
            if (!TextUtils.isEmpty(extra52)) {
                if (!TextUtils.equals(extra52, extra51)) {
                    contentValues.put(COL_EXTRA5, extra52);
                }
            }

            String extra61 = n1.extra6;
            String extra62 = n2.extra6;
            if (!TextUtils.isEmpty(extra62)) {
                if (!TextUtils.equals(extra62, extra61)) {
                    contentValues.put(COL_EXTRA6, extra62);
                }
            }

            int extra71 = n1.extra7;
            int extra72 = n2.extra7;
            if (extra72 != 0 && extra71 != extra72) {
                contentValues.put(COL_EXTRA7, Integer.valueOf(extra72));
            }

            int flag1 = n1.flag;
            int flag2 = n2.flag;
            // flag is checked last but follows the same rule: only non-zero, differing values are
            // written.
            if (flag2 != 0 && flag1 != flag2) {
                contentValues.put(COL_FLAG, Integer.valueOf(flag2));
            }
            // decode the where clause
            byte[] whereData = {};
            // Builds the where clause by XOR-ing a fixed twelve bytes with a two-byte mask; n2's
            // chat id is its only bind value.
            byte[] whereMask = {48, 111};
            int whereIndex = 0;
            int whereMaskIndex = 0;
            while (whereIndex < 12) {
                if (whereMaskIndex >= 2) {
                    whereMaskIndex = 0;
                }
                whereData[whereIndex] ^= whereMask[whereMaskIndex];
                whereIndex++;
                whereMaskIndex++;
            }
            String where = new String(whereData, StandardCharsets.UTF_8);
            String[] whereList = new String[]{n2.chatId};
            // The update result is not checked, so the caller cannot tell whether any row changed.
            p.update(tableName, contentValues, where, whereList);
        } catch (Exception ex) {
            // Failures are logged with n2.toString() appended and not rethrown, so saveUserInfo
            // still returns true after a failed update.
            StringBuilder sb = TextBuilder.printAndNewBuilder(ex);
            byte[] messageData = {};
            byte[] messageMask = {76, -73};
            int messageIndex = 0;
            int messageMaskIndex = 0;
            while (messageIndex < 31) {
                if (messageMaskIndex >= 2) {
                    messageMaskIndex = 0;
                }
                messageData[messageIndex] ^= messageMask[messageMaskIndex];
                messageIndex++;
                messageMaskIndex++;
            }
            // A decoded 31-byte label and the exception are appended, then a decoded 13-byte
            // fragment before n2's text.
            CommonHelper.appendExceptionMessage(sb, new String(messageData, StandardCharsets.UTF_8), ex);
            byte[] suffixData = {};
            byte[] suffixMask = {-25, -108};
            int suffixIndex = 0;
            int suffixMaskIndex = 0;
            while (suffixIndex < 13) {
                if (suffixMaskIndex >= 2) {
                    suffixMaskIndex = 0;
                }
                suffixData[suffixIndex] ^= suffixMask[suffixMaskIndex];
                suffixIndex++;
                suffixMaskIndex++;
            }
            logError(sb.append(new String(suffixData, StandardCharsets.UTF_8)).append(n2.toString()).toString());
        }
    }
}
