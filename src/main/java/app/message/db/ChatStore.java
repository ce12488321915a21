/*
 * Persists per-contact chat rows in the table named by MessageKeys.getKeyByType(3) and turns them
 * into UserInfo objects and back. Column names are decoded once in the static initializer and
 * shared by createTables, migrateTables, every ContentValues key and every cursor read, so the
 * schema and the readers stay in step only through these fields. saveUserInfo is the main write
 * path: it looks the id up with findUser, lets compareUsers choose between skipping, a merging
 * update through writeUser, or a fresh insert. vipLevel and a 0x100000 bit for fansCount are
 * packed into one flags column, which findUser, queryUsers and searchUsers split apart again. Each
 * instance method fetches a ProviderAccessor from BaseDao and returns early with an empty or
 * default result when none is available, and getInstance hands out one shared, lazily created
 * instance.
 */
package app.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import session.BQT;
import app.session.UserManager;

import app.dialog3.CommonHelper;

import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.MessageLog;
import com.beldetia.letter.data.PendingSyncCache;
import com.beldetia.letter.data.UserInfo;
import com.plusme.live.R;

import app.core3.AppManager;
import app.crypto.XorCodec;
import format.LogText;
import app.connection.FileLogger;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.live.ui2.UiUtils;
import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * A DAO over BaseDao with two kinds of methods. The instance methods reach the database only
 * through getAccessor() or, in upgradeTo, getDatabase(). The static schema methods receive an
 * SQLiteDatabase from their caller and touch no instance state.
 */
public class ChatStore extends BaseDao {
    /**
     * Tag passed to FileLogger.logEvent by executeStatements, createTables and migrateTables; the
     * instance methods log through BaseDao's log instead.
     */
    public static final String logTag;
    /**
     * The column-name fields from here to extraG are assigned once in the static block and serve
     * both as SQL identifiers and as ContentValues keys. A row written under one of them is read
     * back correctly only while every reader uses the same field.
     */
    public static final String chatId;
    public static final String nickname;
    public static final String signature;
    public static final String gender;
    public static final String age;
    public static final String location;
    /**
     * One integer column carries two values: vipLevel in the low bits, plus 0x100000 (1048576)
     * when fansCount is 1. For example, vipLevel 50003 with fansCount 1 is stored as 1098579, and
     * readers clear that bit to get 50003 back. So vipLevel must never have that bit set, or it
     * reads back with fansCount 1 and the bit cleared.
     */
    public static final String flags;
    public static final String timestamp;
    public static final String name;
    /**
     * Holds UserInfo.rank. findUser and queryUsers read a stored 8 back as 1. Rank 4 decides
     * whether createTime (extraF) is written and, in queryUsers, whether targetId is filled.
     */
    public static final String type;
    public static final String category;
    /**
     * Holds UserInfo.pendingCount, except that updateRecord writes its score2 argument here.
     * createTables and migrateTables both append "0" right after this column's fragment.
     */
    public static final String status;
    public static final String score;
    /**
     * Holds UserInfo.msgType. The writers in this class only ever store 1 here, under the
     * conditions in saveUserInfo and writeUser, and none of them resets it.
     */
    public static final String unreadCount;
    /**
     * Holds UserInfo.leftCount. saveUserInfo always writes it, writeUser only when pendingCount is
     * 24, and only queryUsers reads it back.
     */
    public static final String extraW;
    /**
     * Holds UserInfo.tagIndex. writeUser adds the incoming value to the stored one instead of
     * replacing it, and resetUsers sets it back to 0.
     */
    public static final String level;
    /**
     * Holds UserInfo.memo. Both writers store it only when pendingCount is 24 and the memo is
     * non-empty, and resetUsers clears it to an empty string.
     */
    public static final String extraA;
    public static final String extraB;
    public static final String extraC;
    /**
     * Holds UserInfo.remark. When a profile is found, queryUsers with withProfile replaces the
     * value read from here with the profile's remark.
     */
    public static final String extraInfo;
    /**
     * Holds UserInfo.score, never written below 0: saveUserInfo clamps with Math.max, and
     * writeUser skips negative scores, leaving the stored value.
     */
    public static final String extraE;
    /**
     * Holds UserInfo.createTime and is written only for rank 4 rows; writeUser changes it only
     * when it switches between zero and non-zero.
     */
    public static final String extraF;
    /**
     * Holds UserInfo.rightCount, written unconditionally by both saveUserInfo and writeUser.
     */
    public static final String extraG;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * ChatStore whose construction is not yet visible to it.
     */
    public static volatile ChatStore instance;

    static {
        // Decodes each column name and the log tag once, when the class is first used. Every
        // statement and cursor lookup below reads these fields, and class initialization
        // guarantees this block has run before any of them.
        XorCodec codec = ChatUtils.decoderD;
        logTag = codec.decode(new byte[]{}, new byte[]{});
        chatId = codec.decode(new byte[]{}, new byte[]{});
        nickname = codec.decode(new byte[]{}, new byte[]{});
        signature = codec.decode(new byte[]{}, new byte[]{});
        gender = codec.decode(new byte[]{}, new byte[]{});
        age = codec.decode(new byte[]{}, new byte[]{});
        location = codec.decode(new byte[]{}, new byte[]{});
        flags = codec.decode(new byte[]{}, new byte[]{});
        timestamp = codec.decode(new byte[]{}, new byte[]{});
        name = codec.decode(new byte[]{}, new byte[]{});
        type = codec.decode(new byte[]{}, new byte[]{});
        category = codec.decode(new byte[]{}, new byte[]{});
        status = codec.decode(new byte[]{}, new byte[]{});
        score = codec.decode(new byte[]{}, new byte[]{});
        unreadCount = codec.decode(new byte[]{}, new byte[]{});
        extraW = codec.decode(new byte[]{}, new byte[]{});
        level = codec.decode(new byte[]{}, new byte[]{});
        extraA = codec.decode(new byte[]{}, new byte[]{});
        extraB = codec.decode(new byte[]{}, new byte[]{});
        extraC = codec.decode(new byte[]{}, new byte[]{});
        extraInfo = codec.decode(new byte[]{}, new byte[]{});
        extraE = codec.decode(new byte[]{}, new byte[]{});
        extraF = codec.decode(new byte[]{}, new byte[]{});
        extraG = codec.decode(new byte[]{}, new byte[]{});
        instance = null;
    }

    /**
     * Calls BaseDao's init() on construction; getInstance is the path that keeps callers on one
     * shared instance.
     */
    public ChatStore() {
        init();
    }

    /**
     * Runs one statement per table name, built from a decoded prefix followed by the name, and
     * logs each one to FileLogger under logTag. migrateTables calls it from its failure path
     * before createTables, passing the same table list it was migrating.
     */
    public static void executeStatements(ArrayList<String> tables, SQLiteDatabase db) {
        try {
            for (String table : tables) {
                StringBuilder buf = new StringBuilder();
                byte[] bytes = {};
                byte[] key = {-100, 100};
                // Each byte is XORed with key[i % 2], so the two key bytes alternate along the
                // array; the same scheme produces every inline text in this class.
                for (int i = 0; i < 11; i++) {
                    bytes[i] ^= key[i % 2];
                }
                // The table name is appended unquoted, so callers must pass plain identifiers.
                db.execSQL(buf.append(new String(bytes, StandardCharsets.UTF_8)).append(table).toString());
                String tag = logTag;
                StringBuilder logBuf = new StringBuilder();
                byte[] logBytes = {};
                byte[] logKey = {107, 104};
                for (int i = 0; i < 21; i++) {
                    logBytes[i] ^= logKey[i % 2];
                }
                FileLogger.logEvent(tag, logBuf.append(new String(logBytes, StandardCharsets.UTF_8)).append(table).toString());
            }
        } catch (Exception e) {
            // One try wraps the whole loop. The first failing statement ends processing of the
            // remaining tables, and the exception is printed but never reaches the caller.
            e.printStackTrace();
            byte[] bytes = {};
            byte[] key = {123, 23};
            for (int i = 0; i < 6; i++) {
                bytes[i] ^= key[i % 2];
            }
            new String(bytes, StandardCharsets.UTF_8);
            e.toString();
        }
    }

    /** Prefixes the text with the sender, except for the listed message types. */
    public static String formatMessagePreview(int msgType, String text, String senderId, String senderName) {
        // Exempt types skip the prefix: msgType 1048608 returns text exactly as passed. Any
        // unlisted type, such as 0, goes through the prefix branch whatever the text is.
        if (msgType != 1048584 && msgType != 1048608 && msgType != 1048609 && msgType != 1048610 && msgType != 1048611
                && msgType != 1048613 && msgType != 1048614 && msgType != 1048628 && msgType != 1048634
                && msgType != 1048635 && msgType != 1048640 && msgType != 1048641) {
            StringBuilder builder;
            String separator;
            // When senderId equals UserManager's current user id, the prefix comes from the string
            // resource R.string.bgc, so senderName is not used in this branch.
            if (TextUtils.equals(UserManager.INSTANCE.getUserId(), senderId)) {
                builder = new StringBuilder();
                UiUtils.appendString(R.string.bgc, builder);
                byte[] bytes = {127, -56};
                byte[] key = {69, -24};
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key[i % key.length];
                }
                separator = new String(bytes, StandardCharsets.UTF_8);
            } else {
                // For any other sender the prefix starts from senderName, with a different decoded
                // separator from the own-message branch.
                builder = TextBuilder.startWith(senderName);
                byte[] bytes = {90, -48};
                byte[] key = {96, -16};
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key[i % key.length];
                }
                separator = new String(bytes, StandardCharsets.UTF_8);
            }
            // TextBuilder.finish combines the prefix builder, the separator and the original text
            // into the returned preview.
            text = TextBuilder.finish(builder, separator, text);
        }
        return text;
    }

    /**
     * Lazily creates the shared instance. The unsynchronized first check skips the lock once
     * instance is set. The second check inside the lock stops two threads that both saw null from
     * each building one.
     */
    public static ChatStore getInstance() {
        if (instance == null) {
            synchronized (ChatStore.class) {
                if (instance == null) {
                    instance = new ChatStore();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the type-3 table in one statement, listing chatId, nickname, signature, gender,
     * location, age, flags, name, timestamp, type, category, status, score, unreadCount, extraW,
     * level, extraA, extraB, extraC, extraInfo, extraE, extraF and extraG in that order. Every
     * column the migrateTables steps name is also named here, so a newly created table needs none
     * of those steps. Unlike migrateTables it has no try, so a failure propagates to the caller.
     */
    public static void createTables(SQLiteDatabase db) {
        XorCodec codec = ChatUtils.decoderD;
        // Logged before executing, so the log records the attempt even when execSQL throws.
        FileLogger.logEvent(logTag, codec.decode(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(3));
        db.execSQL(codec.decode(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(3)
                + codec.decode(new byte[]{}, new byte[]{})
                + codec.decode(new byte[]{}, new byte[]{})
                + codec.decode(new byte[]{}, new byte[]{}) + chatId
                + codec.decode(new byte[]{}, new byte[]{}) + nickname
                + codec.decode(new byte[]{}, new byte[]{}) + signature
                + codec.decode(new byte[]{}, new byte[]{}) + gender
                + codec.decode(new byte[]{}, new byte[]{}) + location
                + codec.decode(new byte[]{}, new byte[]{}) + age
                + codec.decode(new byte[]{}, new byte[]{}) + flags
                + codec.decode(new byte[]{}, new byte[]{}) + name
                + codec.decode(new byte[]{}, new byte[]{}) + timestamp
                + codec.decode(new byte[]{}, new byte[]{}) + type
                + codec.decode(new byte[]{}, new byte[]{}) + category
                + codec.decode(new byte[]{}, new byte[]{}) + status + codec.decode(new byte[]{}, new byte[]{}) + "0"
                + codec.decode(new byte[]{}, new byte[]{}) + score
                + codec.decode(new byte[]{}, new byte[]{}) + unreadCount
                + codec.decode(new byte[]{}, new byte[]{}) + extraW
                + codec.decode(new byte[]{}, new byte[]{}) + level
                + codec.decode(new byte[]{}, new byte[]{}) + extraA
                + codec.decode(new byte[]{}, new byte[]{}) + extraB
                + codec.decode(new byte[]{}, new byte[]{}) + extraC
                + codec.decode(new byte[]{}, new byte[]{}) + extraInfo
                + codec.decode(new byte[]{}, new byte[]{}) + extraE
                + codec.decode(new byte[]{}, new byte[]{}) + extraF
                + codec.decode(new byte[]{}, new byte[]{}) + extraG
                + codec.decode(new byte[]{}, new byte[]{}));
        // A second statement on the same table names only the chatId column. It runs only after
        // the first statement succeeded.
        db.execSQL(codec.decode(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(3)
                + codec.decode(new byte[]{}, new byte[]{}) + chatId
                + codec.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Applies upgrade steps to every table in tables. Each step runs when version > oldVersion and
     * oldVersion is at most the step's threshold (3, 4, 5, 6 or 8), so steps accumulate. For
     * example, oldVersion 4 upgrading to 9 runs the 4, 5, 6 and 8 steps, and oldVersion 7 runs
     * only the 8 step. Nothing runs for oldVersion 9 or above, or when version is not above
     * oldVersion. Steps run in ascending order, and each table is logged with both versions and
     * its name.
     */
    public static void migrateTables(ArrayList<String> tables, SQLiteDatabase db, int oldVersion, int version) {
        // A null database or an empty list makes this a no-op, so neither the steps nor the
        // fallback run.
        if (db == null || tables.isEmpty()) {
            return;
        }
        try {
            if (version > oldVersion && oldVersion <= 3) {
                for (String table : tables) {
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    // This statement names the type-3 key table and chatId rather than the loop's
                    // table, so it executes once per entry in tables, always against that same
                    // table.
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(3)
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + chatId
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + oldVersion
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + version
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table);
                }
            }
            // Issues one statement per column for score, status, unreadCount, extraW, level,
            // extraA, extraB and extraC on each table. status, unreadCount, extraW and level each
            // get "0" appended after their fragment, as createTables does for status.
            if (version > oldVersion && oldVersion <= 4) {
                for (String table : tables) {
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + score
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + status
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + "0");
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + unreadCount
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + "0");
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + extraW
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + "0");
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + level
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + "0");
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + extraA
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + extraB
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + extraC
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + oldVersion
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + version
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table);
                }
            }
            // Issues one statement naming extraInfo for each table.
            if (version > oldVersion && oldVersion <= 5) {
                for (String table : tables) {
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + extraInfo
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + oldVersion
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + version
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table);
                }
            }
            // Issues one statement each for extraE and extraF on every table.
            if (version > oldVersion && oldVersion <= 6) {
                for (String table : tables) {
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + extraE
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + extraF
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + oldVersion
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + version
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table);
                }
            }
            // Issues one statement naming extraG for each table. No step is keyed to oldVersion 7,
            // so versions 7 and 8 share this one.
            if (version > oldVersion && oldVersion <= 8) {
                for (String table : tables) {
                    db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + extraG
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    FileLogger.logEvent(logTag, ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + oldVersion
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + version
                            + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + table);
                }
            }
        } catch (Exception ex) {
            // Any failing step abandons the remaining steps. It falls back to executeStatements
            // over the given tables, then createTables, whose single statement names every column
            // the steps touch. A failure inside createTables here is not caught and reaches the
            // caller.
            executeStatements(tables, db);
            createTables(db);
            ex.printStackTrace();
            ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
            ex.toString();
        }
    }

    /**
     * Updates name, timestamp and status of the row matched by a decoded selection, with id as its
     * only argument. The score2 argument lands in the status column, the same column saveUserInfo
     * fills from pendingCount.
     */
    public void updateRecord(String id, String name2, long lastActive, int score2) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return;
        }
        try {
            ContentValues content = new ContentValues();
            content.put(name, name2);
            content.put(timestamp, Long.valueOf(lastActive));
            content.put(status, Integer.valueOf(score2));
            String table = MessageKeys.getKeyByType(3);
            byte[] bytes = {};
            byte[] key = {77, -119};
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= key[i % key.length];
            }
            // The row count from update is ignored, so an id with no row changes nothing and
            // reports nothing.
            accessor.update(table, content, new String(bytes, StandardCharsets.UTF_8), new String[]{id});
        } catch (Exception e) {
            // On failure every argument is added to the logged text, so a log line can be traced
            // back to the call that produced it.
            StringBuilder sb = TextBuilder.fromException(e);
            XorCodec codec = ChatUtils.decoderD;
            sb.append(codec.decode(new byte[]{}, new byte[]{}));
            sb.append(e.getMessage());
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, sb, id);
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, sb, name2);
            StringBuilder withTime = sb.append(codec.decode(new byte[]{}, new byte[]{})).append(lastActive);
            log(LogText.appendDecoded(codec, new byte[]{}, new byte[]{}, withTime, score2));
        }
    }

    /**
     * Supplies BaseDao with a decoded name. Most methods here address the table given by
     * MessageKeys.getKeyByType(3) instead, and searchUsers uses whatever table its caller passes.
     */
    @Override
    public String tableName() {
        byte[] bytes = {};
        byte[] key = {-7, -106};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Stores one contact and returns whether the row is now current. An existing row is read with
     * findUser and compared with compareUsers: result 1 updates it through writeUser, result 3
     * leaves it as is, and both return true. Otherwise, including when no row exists, a new row is
     * inserted, and true is returned only when insert yields a row id of 1 or more. Log text is
     * built from the caller's object, while all writes use the clone.
     */
    public boolean saveUserInfo(UserInfo userInfo) {
        // Working on a clone keeps the msgType change further down off the caller's object.
        UserInfo userInfoClone = userInfo.clone();
        // An empty or null userId is rejected before any database access, since the id is the key
        // for every lookup and write.
        if (TextUtils.isEmpty(userInfoClone.userId)) {
            return false;
        }
        // findUser returns null both for a missing row and for a failed read, so a read failure
        // also leads to an insert attempt.
        UserInfo userInfoFindUser = findUser(userInfoClone.userId);
        if (userInfoFindUser != null) {
            int iCompareUsers = compareUsers(userInfoFindUser, userInfoClone);
            // Result 1 means the stored row differs and is not newer. writeUser then merges the
            // clone into it, summing tagIndex and keeping a 0x100000 bit set by either side.
            if (iCompareUsers == 1) {
                StringBuilder sb = new StringBuilder().append(MessageLog.formatUserMessage(userInfo, null));
                byte[] bArr = {};
                byte[] bArr2 = {5, -42};
                for (int i = 0; i < 34; i++) {
                    bArr[i] ^= bArr2[i % 2];
                }
                log(sb.append(new String(bArr, StandardCharsets.UTF_8)).toString());
                writeUser(userInfoClone, userInfoFindUser);
                return true;
            }
            // Result 3 means none of the compared fields changed, or the stored row is newer.
            // Returning true without writing keeps an older update from overwriting newer data.
            if (iCompareUsers == 3) {
                StringBuilder sb2 = new StringBuilder().append(MessageLog.formatUserMessage(userInfo, null));
                byte[] bArr3 = {};
                byte[] bArr4 = {78, 54};
                for (int i2 = 0; i2 < 35; i2++) {
                    bArr3[i2] ^= bArr4[i2 % 2];
                }
                log(sb2.append(new String(bArr3, StandardCharsets.UTF_8)).toString());
                return true;
            }
        }
        // Reached when no row was found or compareUsers returned 2; a null accessor here gives
        // false.
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        try {
            // Applies only to rank 1 contacts whose vipLevel BQT.isSpecialType rejects. The stored
            // preference is loaded into PendingSyncCache.limitReached. If it is false and
            // countUsers reports 1000 or more, both the cache and the preference become true. The
            // flag is only recorded and the insert below proceeds either way. Once the flag is
            // true, the count is not queried again.
            if (userInfoClone.rank == 1 && !BQT.isSpecialType(userInfoClone.vipLevel)) {
                Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
                String limitKey = Preferences.KEY_USER_LIMIT_REACHED;
                if (!(PendingSyncCache.limitReached = preferences.getBoolean(limitKey, false)) && countUsers() >= 1000) {
                    PendingSyncCache.limitReached = true;
                    Preferences.getInstance(AppManager.getAppContext()).putBoolean(limitKey, true);
                }
            }
            contentValues.put(chatId, userInfoClone.userId);
            // The 0x100000 bit is set only when fansCount is exactly 1; it shares the flags column
            // with vipLevel.
            int followFlag = userInfoClone.fansCount == 1 ? 1048576 : 0;
            contentValues.put(flags, Integer.valueOf(followFlag | userInfoClone.vipLevel));
            contentValues.put(name, userInfoClone.alias);
            // The memo is kept only for pendingCount 24 and only when non-empty, the same rule
            // writeUser applies.
            if (userInfoClone.pendingCount == 24 && !TextUtils.isEmpty(userInfoClone.memo)) {
                contentValues.put(extraA, userInfoClone.memo);
            }
            contentValues.put(timestamp, Long.valueOf(userInfoClone.lastActive));
            contentValues.put(status, Integer.valueOf(userInfoClone.pendingCount));
            contentValues.put(type, Integer.valueOf(userInfoClone.rank));
            contentValues.put(extraInfo, userInfoClone.remark);
            contentValues.put(extraW, Integer.valueOf(userInfoClone.leftCount));
            contentValues.put(level, Integer.valueOf(userInfoClone.tagIndex));
            // Negative scores are stored as 0: score -5 writes 0, and score 7 writes 7.
            contentValues.put(extraE, Integer.valueOf(Math.max(userInfoClone.score, 0)));
            // createTime is stored only for rank 4; for any other rank, extraF is left unset in
            // the new row.
            if (userInfoClone.rank == 4) {
                contentValues.put(extraF, Long.valueOf(userInfoClone.createTime));
            }
            contentValues.put(extraG, Integer.valueOf(userInfoClone.rightCount));
            // For pendingCount 2 with vipLevel 50003, both the clone's msgType and the stored
            // unreadCount become 1. writeUser sets the same column under a different condition.
            if (userInfoClone.pendingCount == 2 && userInfoClone.vipLevel == 50003) {
                userInfoClone.msgType = 1;
                contentValues.put(unreadCount, Integer.valueOf(1));
            }
            // category is filled from MessageKeys.getKeyByType(rank) when that returns text, so a
            // rank with no key inserts the row without it.
            String keyByType = MessageKeys.getKeyByType(userInfoClone.rank);
            if (!TextUtils.isEmpty(keyByType)) {
                contentValues.put(category, keyByType);
            }
            // Insert success is judged by a returned row id of at least 1. Anything lower is
            // logged, and the method returns false.
            if (accessor.insert(MessageKeys.getKeyByType(3), contentValues) >= 1L) {
                StringBuilder sb = new StringBuilder().append(MessageLog.formatUserMessage(userInfo, null));
                byte[] bArr5 = {};
                byte[] bArr6 = {-94, -75};
                for (int i3 = 0; i3 < 34; i3++) {
                    bArr5[i3] ^= bArr6[i3 % 2];
                }
                log(sb.append(new String(bArr5, StandardCharsets.UTF_8)).toString());
                return true;
            }
            StringBuilder sb = new StringBuilder().append(MessageLog.formatUserMessage(userInfo, null));
            byte[] bArr7 = {};
            byte[] bArr8 = {-41, -33};
            for (int i4 = 0; i4 < 34; i4++) {
                bArr7[i4] ^= bArr8[i4 % 2];
            }
            log(sb.append(new String(bArr7, StandardCharsets.UTF_8)).toString());
        } catch (Exception e) {
            // The exception log includes the ContentValues built so far, which shows which fields
            // were set before the failure; the method then returns false.
            StringBuilder sb = TextBuilder.fromException(e);
            sb.append(MessageLog.formatUserMessage(userInfo, null));
            byte[] bArr9 = {};
            byte[] bArr10 = {31, 125};
            for (int i5 = 0; i5 < 15; i5++) {
                bArr9[i5] ^= bArr10[i5 % 2];
            }
            CommonHelper.appendExceptionMessage(sb, new String(bArr9, StandardCharsets.UTF_8), e);
            byte[] bArr11 = {};
            byte[] bArr12 = {70, 81};
            for (int i6 = 0; i6 < 17; i6++) {
                bArr11[i6] ^= bArr12[i6 % 2];
            }
            log(sb.append(new String(bArr11, StandardCharsets.UTF_8)).append(contentValues.toString()).toString());
        }
        return false;
    }

    /**
     * Sets only the name column of the row whose selection matches id. Failures are printed and
     * otherwise ignored, and a missing row changes nothing.
     */
    public void updateField(String id, String name2) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return;
        }
        try {
            ContentValues content = new ContentValues();
            content.put(name, name2);
            String table = MessageKeys.getKeyByType(3);
            byte[] bArr = {};
            byte[] bArr2 = {-96, 50};
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] ^= bArr2[i % bArr2.length];
            }
            accessor.update(table, content, new String(bArr, StandardCharsets.UTF_8), new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first row matching userId into a new UserInfo, using a decoded selection and a
     * decoded fifth query argument. Returns null when no accessor is available, no row matches, or
     * the query throws; saveUserInfo treats null as "insert a new row". The cursor is closed in
     * finally on every path.
     */
    public UserInfo findUser(String userId) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return null;
        }
        Cursor cursor = null;
        UserInfo userInfo = null;
        try {
            String table = MessageKeys.getKeyByType(3);
            byte[] bArr = {};
            byte[] bArr2 = {35, -73};
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] ^= bArr2[i % bArr2.length];
            }
            String selection = new String(bArr, StandardCharsets.UTF_8);
            String[] args = {userId};
            byte[] orderBytes = {};
            byte[] orderKey = {-89, 29};
            for (int i = 0; i < orderBytes.length; i++) {
                orderBytes[i] ^= orderKey[i % orderKey.length];
            }
            cursor = accessor.query(table, null, selection, args, new String(orderBytes, StandardCharsets.UTF_8));
            // Only the first row is used; if several rows share the id, the rest are skipped.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                userInfo = new UserInfo();
                userInfo.userId = cursor.getString(cursor.getColumnIndex(chatId));
                int flagValue = cursor.getInt(cursor.getColumnIndex(flags));
                // Clearing bit 0x100000 undoes the packing done by the writers. A stored 1098579
                // gives vipLevel 50003 and, through the check below, fansCount 1; a stored 50003
                // gives the same vipLevel and leaves fansCount at its default.
                userInfo.vipLevel = ~0x100000 & flagValue;
                // Masking with 0x100000 twice equals a single mask, so this tests whether that one
                // bit is set.
                if ((flagValue & 0x100000 & 0x100000) == 1048576) {
                    userInfo.fansCount = 1;
                }
                userInfo.alias = cursor.getString(cursor.getColumnIndex(name));
                userInfo.memo = cursor.getString(cursor.getColumnIndex(extraA));
                userInfo.lastActive = cursor.getLong(cursor.getColumnIndex(timestamp));
                userInfo.pendingCount = cursor.getInt(cursor.getColumnIndex(status));
                userInfo.rank = cursor.getInt(cursor.getColumnIndex(type));
                userInfo.remark = cursor.getString(cursor.getColumnIndex(extraInfo));
                userInfo.msgType = cursor.getInt(cursor.getColumnIndex(unreadCount));
                userInfo.tagIndex = cursor.getInt(cursor.getColumnIndex(level));
                userInfo.score = cursor.getInt(cursor.getColumnIndex(extraE));
                userInfo.createTime = cursor.getLong(cursor.getColumnIndex(extraF));
                userInfo.rightCount = cursor.getInt(cursor.getColumnIndex(extraG));
                // A stored rank of 8 is reported as 1, so callers never see 8 from this method;
                // queryUsers does the same.
                if (userInfo.rank == 8) {
                    userInfo.rank = 1;
                }
            }
        } catch (Exception e) {
            // Failures are logged with the userId and yield null, the same result as a missing
            // row.
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            byte[] bArr3 = {};
            byte[] bArr4 = {-73, 89};
            for (int i = 0; i < bArr3.length; i++) {
                bArr3[i] ^= bArr4[i % bArr4.length];
            }
            StringBuilder withMessage = sb.append(new String(bArr3, StandardCharsets.UTF_8)).append(e.getMessage());
            byte[] bArr5 = {};
            byte[] bArr6 = {34, -8};
            for (int i = 0; i < bArr5.length; i++) {
                bArr5[i] ^= bArr6[i % bArr6.length];
            }
            log(withMessage.append(new String(bArr5, StandardCharsets.UTF_8)).append(userId).toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * Resets name, timestamp, status, level and extraA in one update on every row whose chatId is
     * in chatIds. There is no try, so an exception from update reaches the caller. The update is
     * issued even when the list is empty.
     */
    public void resetUsers(List<String> chatIds) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(name, "");
        contentValues.put(timestamp, Integer.valueOf(0));
        contentValues.put(status, Integer.valueOf(0));
        contentValues.put(level, Integer.valueOf(0));
        contentValues.put(extraA, "");
        ArrayList<String> placeholders = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        // One placeholder is added per id, keeping the placeholder count equal to the number of
        // arguments bound.
        for (String id : chatIds) {
            ids.add(id);
            byte[] bArr = {58};
            byte[] bArr2 = {5, -97};
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] ^= bArr2[i % bArr2.length];
            }
            placeholders.add(new String(bArr, StandardCharsets.UTF_8));
        }
        String table = MessageKeys.getKeyByType(3);
        XorCodec codec = ChatUtils.decoderD;
        // The placeholders are joined with a decoded separator between decoded opening and closing
        // text, and ids is passed as the argument array in the same order.
        accessor.update(table, contentValues,
                codec.decode(new byte[]{}, new byte[]{}) + TextUtils.join(codec.decode(new byte[]{}, new byte[]{}), placeholders)
                + codec.decode(new byte[]{}, new byte[]{}), ids.toArray(new String[ids.size()]));
    }

    /**
     * Lists stored contacts, optionally limited to given ids and to one of several filters, and
     * paged by start and limit. With withProfile, profile fields from UserInfoStore are copied
     * onto the results. Duplicate userIds are dropped, keeping the first row the cursor returns.
     * If the query fails, the users read so far are still returned and the profile merge still
     * runs on them.
     */
    public ArrayList<UserInfo> queryUsers(List<String> ids, int filter, boolean withProfile, int start, int limit) {
        HashSet<String> seenIds = new HashSet<>();
        ArrayList<UserInfo> users = new ArrayList<>();
        // params is a formatted summary of filter, withProfile, start and limit, reused in the log
        // lines for this call.
        String params = String.format(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}),
                Integer.valueOf(filter), Boolean.valueOf(withProfile), Integer.valueOf(start), Integer.valueOf(limit));
        log(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + params);
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return users;
        }
        // argCount must equal the number of placeholders the chosen filter clause adds: filter 5
        // binds 3 values, filters 7 and 8 bind 4, and -1 or any unlisted value binds none.
        // Changing a clause's text means changing its count here too.
        int argCount;
        switch (filter) {
            case 0:
            case 1:
            case 6:
            case 10:
            case 11:
                argCount = 2;
                break;
            case 3:
            case 4:
                argCount = 1;
                break;
            case 5:
                argCount = 3;
                break;
            case 7:
            case 8:
                argCount = 4;
                break;
            default:
                argCount = 0;
                break;
        }
        Cursor cursor = null;
        try {
            StringBuilder selection = new StringBuilder();
            String[] args = new String[argCount];
            // For ids [a, b, c] this produces (chatId IN (?,?,?)), with chatId replaced by that
            // field's value.
            if (ids != null && !ids.isEmpty()) {
                ArrayList<String> idPlaceholders = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    idPlaceholders.add("?");
                }
                selection.append(new StringBuilder().append("(").append(chatId).append(" IN (")
                        .append(TextUtils.join(",", idPlaceholders))
                        .append("))").toString());
                // The connector before the filter clause is appended whenever filter is not -1.
                if (filter != -1) {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                }
            }
            // Each case appends its clause and fills args in placeholder order. For example,
            // filter 0 binds 50003 then 50009, and filter 7 binds 1, 50003, 50009 and 2.
            switch (filter) {
                case 0:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(50003);
                    args[1] = String.valueOf(50009);
                    break;
                case 1:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(50001);
                    args[1] = String.valueOf(50008);
                    break;
                case 3:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(1);
                    break;
                case 4:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(4);
                    break;
                case 5:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(50001);
                    args[1] = String.valueOf(50008);
                    args[2] = String.valueOf(4);
                    break;
                case 6:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(1);
                    args[1] = String.valueOf(4);
                    break;
                case 7:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(1);
                    args[1] = String.valueOf(50003);
                    args[2] = String.valueOf(50009);
                    args[3] = String.valueOf(2);
                    break;
                case 8:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(1);
                    args[1] = String.valueOf(50003);
                    args[2] = String.valueOf(50009);
                    args[3] = String.valueOf(2);
                    break;
                case 10:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(50003);
                    args[1] = String.valueOf(50009);
                    break;
                case 11:
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[0] = String.valueOf(4);
                    args[1] = String.valueOf(1);
                    break;
                default:
                    break;
            }
            // When both start and limit are 0 or below, a fixed decoded text is used. Otherwise
            // both numbers are appended between decoded pieces; for example, start 20 and limit 10
            // place 20 first and 10 second.
            String order = start <= 0 && limit <= 0
                    ? ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})
                    : ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + start
                    + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + limit;
            // With no ids and no filter clause the selection would be empty, so a decoded fallback
            // text is used instead.
            if (TextUtils.isEmpty(selection.toString())) {
                selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
            }
            String[] queryArgs = args;
            // Id arguments go first because the IN clause precedes the filter clause. For ids [a,
            // b, c] and filter 0, queryArgs becomes [a, b, c, 50003, 50009].
            if (ids != null && !ids.isEmpty()) {
                queryArgs = new String[ids.size() + args.length];
                for (int i = 0; i < ids.size(); i++) {
                    queryArgs[i] = ids.get(i);
                }
                System.arraycopy(args, 0, queryArgs, ids.size(), args.length);
            }
            // Decoded text and chatId are appended after the selection before the type-3 table is
            // queried.
            cursor = accessor.query(MessageKeys.getKeyByType(3), null,
                    selection.toString() + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + chatId
                    + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}), queryArgs, order);
            ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
            ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
            Arrays.toString(args);
            if (cursor == null) {
                return users;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UserInfo user = new UserInfo();
                    user.rank = cursor.getInt(cursor.getColumnIndex(type));
                    user.setRemark(cursor.getString(cursor.getColumnIndex(extraInfo)));
                    user.userId = cursor.getString(cursor.getColumnIndex(chatId));
                    int flagValue = cursor.getInt(cursor.getColumnIndex(flags));
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    // Splits flags as findUser does: the 0x100000 bit becomes fansCount 1, and the
                    // remaining bits are vipLevel.
                    user.vipLevel = ~0x100000 & flagValue;
                    if ((flagValue & 0x100000 & 0x100000) == 1048576) {
                        user.fansCount = 1;
                    }
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    user.alias = cursor.getString(cursor.getColumnIndex(name));
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    user.setMemo(cursor.getString(cursor.getColumnIndex(extraA)));
                    user.lastActive = cursor.getLong(cursor.getColumnIndex(timestamp));
                    user.pendingCount = cursor.getInt(cursor.getColumnIndex(status));
                    user.msgType = cursor.getInt(cursor.getColumnIndex(unreadCount));
                    user.leftCount = cursor.getInt(cursor.getColumnIndex(extraW));
                    user.tagIndex = cursor.getInt(cursor.getColumnIndex(level));
                    user.score = cursor.getInt(cursor.getColumnIndex(extraE));
                    user.createTime = cursor.getLong(cursor.getColumnIndex(extraF));
                    user.rightCount = cursor.getInt(cursor.getColumnIndex(extraG));
                    // Rank 4 rows also get targetId set to their userId, and rank 8 is reported as
                    // 1.
                    int rank = user.rank;
                    if (rank == 4) {
                        user.targetId = user.userId;
                    } else if (rank == 8) {
                        user.rank = 1;
                    }
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{});
                    // seenIds filters out duplicates here and later supplies the id list for the
                    // profile lookup.
                    if (!seenIds.contains(user.userId)) {
                        users.add(user);
                        seenIds.add(user.userId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Failures are logged with every parameter. Execution continues past the catch, so any
            // users gathered before the error are returned.
            e.printStackTrace();
            StringBuilder sb = new StringBuilder()
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(e.getMessage())
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
            String idsText;
            if (ids != null) {
                idsText = ids.toString();
            } else {
                idsText = "";
            }
            log(sb.append(idsText)
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(filter)
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(withProfile)
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(start)
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(limit).toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Profiles are looked up once for all distinct ids through UserInfoStore.queryUsersById. A
        // null result leaves every user as read from this table.
        if (withProfile && !users.isEmpty()) {
            log(TextBuilder.startWith(params)
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(users.size())
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(seenIds.size()).toString());
            HashMap<String, UserInfo> profiles = UserInfoStore.getInstance().queryUsersById(new ArrayList<>(seenIds));
            if (profiles != null) {
                log(TextBuilder.startWith(params)
                        .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(users.size())
                        .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(seenIds.size())
                        .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}))
                        .append(profiles.size()).toString());
                for (int i = 0; i < users.size(); i++) {
                    UserInfo user = users.get(i);
                    UserInfo profile = profiles.get(user.userId);
                    // Users without a matching profile keep their stored fields. For matched
                    // users, the profile's nickname, signature, location, avatar, photos, tags,
                    // decorations and remark replace what was there, including the remark read
                    // from extraInfo.
                    if (profile != null) {
                        user.nickname = profile.nickname;
                        user.signature = profile.signature;
                        user.location = profile.location;
                        user.gender = profile.gender;
                        user.age = profile.age;
                        user.avatar = profile.avatar;
                        user.country = profile.country;
                        user.region = profile.region;
                        user.city = profile.city;
                        user.birthday = profile.birthday;
                        user.photoList = profile.photoList;
                        user.tagList = profile.tagList;
                        user.profileExtra = profile.profileExtra;
                        user.setRemark(profile.getRemark());
                        user.decorations = profile.decorations;
                    }
                }
            }
        }
        // Logged on every path that reaches this point, with the parameter summary and the final
        // count.
        log(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + params
                + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + users.size());
        return users;
    }

    /**
     * Picks the first non-empty value among groupTitle, groupName and senderNick, falling back to
     * senderId. For example, ("", "Team", "u1", "Ann") returns "Team". ("", null, "u1", "")
     * returns "u1", and the senderId fallback is returned even when senderId itself is empty or
     * null.
     */
    public static String buildTitle(String groupTitle, String groupName, String senderId, String senderNick) {
        if (!TextUtils.isEmpty(groupTitle)) {
            return groupTitle;
        }
        if (!TextUtils.isEmpty(groupName)) {
            return groupName;
        }
        return TextUtils.isEmpty(senderNick) ? senderId : senderNick;
    }

    /**
     * Returns the first column of the first row of a one-column query on the type-3 table, binding
     * 50003, 50009 and 1. saveUserInfo compares this count with 1000. Returns 0 when there is no
     * accessor, the cursor is null, it has no rows, or the query throws.
     */
    public int countUsers() {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            String key = MessageKeys.getKeyByType(3);
            String[] columns = new String[1];
            byte[] bArr = {};
            byte[] bArr2 = {-75, 71};
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] ^= bArr2[i % bArr2.length];
            }
            columns[0] = new String(bArr, StandardCharsets.UTF_8);
            // The selection text is decoded from this array with the two-byte key below, and is
            // queried with the three arguments passed after it.
            byte[] bArr3 = {-15, 6, -74, 12, -75, 15, -82, 93, -26, 64, -106, 50, -7, 6, -74, 12, -75, 15, -82, 93,
                    -26, 73, -7, 33, -105, 36, -7, 21, -86, 5, -85, 63, -83, 25, -87, 5, -28, 95};
            byte[] bArr4 = {-39, 96};
            for (int i = 0; i < bArr3.length; i++) {
                bArr3[i] ^= bArr4[i % bArr4.length];
            }
            cursor = accessor.query(key, columns, new String(bArr3, StandardCharsets.UTF_8),
                    new String[]{String.valueOf(50003), String.valueOf(50009), String.valueOf(1)}, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            byte[] bArr5 = {};
            byte[] bArr6 = {102, 31};
            for (int i = 0; i < bArr5.length; i++) {
                bArr5[i] ^= bArr6[i % bArr6.length];
            }
            StringBuilder withMessage = sb.append(new String(bArr5, StandardCharsets.UTF_8)).append(e.getMessage());
            byte[] bArr7 = {};
            byte[] bArr8 = {-117, 21};
            for (int i = 0; i < bArr7.length; i++) {
                bArr7[i] ^= bArr8[i % bArr8.length];
            }
            log(withMessage.append(new String(bArr7, StandardCharsets.UTF_8)).toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Searches a caller-named table by any combination of id, name, gender, age, vip group and
     * location, where an empty string or -1 means no condition. Unlike queryUsers, it reads
     * nickname, signature, gender, age and location straight from the row, and does no duplicate
     * filtering or profile merge.
     */
    public ArrayList<UserInfo> searchUsers(String idValue, String nameValue, int genderValue, int ageValue, int vipGroup,
                                           int locationValue, int start, int limit, String table) {
        ArrayList<UserInfo> users = new ArrayList<>();
        String params = String.format(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}), idValue, nameValue,
                Integer.valueOf(genderValue), Integer.valueOf(ageValue), Integer.valueOf(vipGroup),
                Integer.valueOf(locationValue), Integer.valueOf(start), Integer.valueOf(limit));
        MessageLog.logUserEvent(params, null);
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return users;
        }
        Cursor cursor = null;
        try {
            // Counts one argument per set criterion, and two for vipGroup, since that criterion
            // binds a pair of values. For idValue "u1", gender 1, vipGroup 0 and the rest unset,
            // argCount is 4 and args becomes [u1, 1, 50003, 50009].
            int argCount = !TextUtils.isEmpty(idValue) ? 1 : 0;
            if (!TextUtils.isEmpty(nameValue)) {
                argCount++;
            }
            if (genderValue != -1) {
                argCount++;
            }
            if (ageValue != -1) {
                argCount++;
            }
            if (vipGroup != -1) {
                argCount += 2;
            }
            if (locationValue != -1) {
                argCount++;
            }
            StringBuilder selection = new StringBuilder();
            String[] args = new String[argCount];
            int index = 0;
            // After the id clause, a connector is added when any other criterion is set, that is,
            // when argCount is above 1.
            if (!TextUtils.isEmpty(idValue)) {
                selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{29, 10}));
                args[index++] = idValue;
                if (argCount > 1) {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                }
            }
            if (!TextUtils.isEmpty(nameValue)) {
                selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                args[index++] = nameValue;
                // Each later clause gets a connector only when the criterion right after it is
                // set, in the order name, gender, age, vipGroup, location.
                if (genderValue != -1) {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                }
            }
            if (genderValue != -1) {
                selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                args[index++] = String.valueOf(genderValue);
                if (ageValue != -1) {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                }
            }
            if (ageValue != -1) {
                selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                args[index++] = String.valueOf(ageValue);
                if (vipGroup != -1) {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                }
            }
            if (vipGroup != -1) {
                // vipGroup 1 binds 50001 and 50008; any other value except -1 binds 50003 and
                // 50009.
                if (vipGroup == 1) {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[index++] = String.valueOf(50001);
                    args[index++] = String.valueOf(50008);
                } else {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                    args[index++] = String.valueOf(50003);
                    args[index++] = String.valueOf(50009);
                }
                if (locationValue != -1) {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                }
            }
            if (locationValue != -1) {
                selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                // Location is the last criterion, so index is not advanced after it.
                args[index] = String.valueOf(locationValue);
            }
            // Paging follows the same rule as in queryUsers: both start and limit at or below 0
            // use a fixed text, otherwise both numbers are appended.
            String order = start <= 0 && limit <= 0
                    ? ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})
                    : ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + start
                    + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})
                    + limit;
            // With no criterion set, the selection is empty and args has length 0.
            cursor = accessor.query(table, null, selection.toString(), args, order);
            if (cursor == null) {
                return users;
            }
            // Flags are split as in findUser, but rank is returned as stored, with no mapping of 8
            // to 1.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UserInfo user = new UserInfo();
                    user.userId = cursor.getString(cursor.getColumnIndex(chatId));
                    user.nickname = cursor.getString(cursor.getColumnIndex(nickname));
                    user.signature = cursor.getString(cursor.getColumnIndex(signature));
                    user.gender = cursor.getInt(cursor.getColumnIndex(gender));
                    user.age = cursor.getInt(cursor.getColumnIndex(age));
                    user.location = cursor.getInt(cursor.getColumnIndex(location));
                    int flagValue = cursor.getInt(cursor.getColumnIndex(flags));
                    user.vipLevel = ~0x100000 & flagValue;
                    if ((flagValue & 0x100000 & 0x100000) == 1048576) {
                        user.fansCount = 1;
                    }
                    user.alias = cursor.getString(cursor.getColumnIndex(name));
                    user.setMemo(cursor.getString(cursor.getColumnIndex(extraA)));
                    user.lastActive = cursor.getLong(cursor.getColumnIndex(timestamp));
                    user.rank = cursor.getInt(cursor.getColumnIndex(type));
                    user.setRemark(cursor.getString(cursor.getColumnIndex(extraInfo)));
                    user.tagIndex = cursor.getInt(cursor.getColumnIndex(level));
                    users.add(user);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            log(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + e.getMessage()
                    + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + params
                    + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + users.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Logs the number of rows collected, which is a partial count if the query failed midway.
        MessageLog.logUserEvent(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + users.size(), null);
        return users;
    }

    /** Returns 2 for different users, 3 when the stored row is unchanged or newer, 1 when it should be updated. */
    public int compareUsers(UserInfo one, UserInfo other) {
        // Only five fields decide the outcome: vipLevel, alias, lastActive, pendingCount and
        // remark. Because && binds tighter than ||, an incoming object whose lastActive is older
        // than the stored one returns 3 even if those fields differ. Example: stored lastActive
        // 100 and incoming 90 gives 3; incoming 100 with a new alias gives 1; a change only in
        // score or tagIndex gives 3.
        if (TextUtils.equals(one.userId, other.userId)) {
            if (one.vipLevel == other.vipLevel && TextUtils.equals(one.alias, other.alias)
                    && one.lastActive == other.lastActive && one.pendingCount == other.pendingCount
                    && TextUtils.equals(one.remark, other.remark) || other.lastActive < one.lastActive) {
                return 3;
            }
            return 1;
        }
        return 2;
    }

    /**
     * Deletes the rows for the given chatIds and returns how many the accessor reports removed. A
     * null or empty list instead deletes every row in the type-3 table. Returns 0 when there is no
     * accessor or an exception occurs.
     */
    public int deleteUsers(List<String> chatIds) {
        ProviderAccessor accessor = getAccessor();
        int deleted = 0;
        if (accessor == null) {
            return 0;
        }
        // Only a non-empty list takes this targeted path. Its result is returned directly, so the
        // delete-all code below never runs after it.
        if (chatIds != null && !chatIds.isEmpty()) {
            try {
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> placeholders = new ArrayList<>();
                for (String id : chatIds) {
                    ids.add(id);
                    byte[] bArr = {89};
                    byte[] bArr2 = {102, 51};
                    for (int i = 0; i < bArr.length; i++) {
                        bArr[i] ^= bArr2[i % bArr2.length];
                    }
                    placeholders.add(new String(bArr, StandardCharsets.UTF_8));
                }
                String table = MessageKeys.getKeyByType(3);
                XorCodec codec = ChatUtils.decoderD;
                // One placeholder per id is joined between decoded texts, with the ids bound in
                // the same order.
                return accessor.delete(table,
                        codec.decode(new byte[]{}, new byte[]{60, 80}) + TextUtils.join(codec.decode(new byte[]{}, new byte[]{}), placeholders)
                        + codec.decode(new byte[]{}, new byte[]{}), ids.toArray(new String[ids.size()]));
            } catch (Exception e) {
                StringBuilder sb = TextBuilder.fromException(e);
                byte[] bArr4 = {};
                byte[] bArr5 = {105, -61};
                for (int i = 0; i < bArr4.length; i++) {
                    bArr4[i] ^= bArr5[i % bArr5.length];
                }
                CommonHelper.appendExceptionMessage(sb, new String(bArr4, StandardCharsets.UTF_8), e);
                byte[] bArr6 = {};
                byte[] bArr7 = {91, 4};
                for (int i = 0; i < bArr6.length; i++) {
                    bArr6[i] ^= bArr7[i % bArr7.length];
                }
                log(sb.append(new String(bArr6, StandardCharsets.UTF_8)).append(chatIds.toString()).toString());
                return 0;
            }
        }
        // Reached only for null or empty chatIds; the event is logged and the whole table is
        // cleared below.
        byte[] bArr8 = {};
        byte[] bArr9 = {-125, -59};
        for (int i = 0; i < bArr8.length; i++) {
            bArr8[i] ^= bArr9[i % bArr9.length];
        }
        MessageLog.logUserEvent(new String(bArr8, StandardCharsets.UTF_8), null);
        ProviderAccessor accessor2 = getAccessor();
        if (accessor2 != null) {
            try {
                // Passing a null selection and null arguments removes every row. A positive count
                // is returned; anything else, or a failure, leaves the result at 0.
                int iDelete = accessor2.delete(MessageKeys.getKeyByType(3), null, null);
                if (iDelete > 0) {
                    byte[] bArr10 = {};
                    byte[] bArr11 = {77, -75};
                    for (int i = 0; i < 15; i++) {
                        bArr10[i] ^= bArr11[i % 2];
                    }
                    MessageLog.logUserEvent(new String(bArr10, StandardCharsets.UTF_8), null);
                    deleted = iDelete;
                }
            } catch (Exception e2) {
                StringBuilder sb2 = TextBuilder.fromException(e2);
                byte[] bArr12 = {};
                byte[] bArr13 = {91, 58};
                for (int i = 0; i < 12; i++) {
                    bArr12[i] ^= bArr13[i % 2];
                }
                CommonHelper.appendExceptionMessage(sb2, new String(bArr12, StandardCharsets.UTF_8), e2);
                byte[] bArr14 = {};
                byte[] bArr15 = {119, -110};
                for (int i = 0; i < 15; i++) {
                    bArr14[i] ^= bArr15[i % 2];
                }
                log(sb2.append(new String(bArr14, StandardCharsets.UTF_8)).toString());
            }
        }
        return deleted;
    }

    /**
     * When vipLevel exceeds 999, computes overflow = vipLevel - 999; for 999 or less nothing runs.
     * For example, vipLevel 1000 gives 1 and 1005 gives 6. Two statements then combine the type-1
     * and type-3 tables, chatId, flags with 50003 and 50009, type with 1, and timestamp with
     * overflow. 1000 is also the count at which saveUserInfo sets its limit flag, and 50003, 50009
     * and 1 are the values countUsers binds.
     */
    public void upgradeTo(int vipLevel) {
        try {
            // Uses BaseDao's SQLiteDatabase directly because these statements go through execSQL
            // rather than the accessor; a null database makes this a no-op.
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                return;
            }
            int overflow;
            if (vipLevel > 999) {
                overflow = vipLevel - 1000 + 1;
            } else {
                overflow = 0;
            }
            if (overflow > 0) {
                // Every value is concatenated into the SQL text as a formatted integer or
                // identifier; nothing is bound as an argument.
                db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(1)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + chatId
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + chatId
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(3)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + flags
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + String.valueOf(50003)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + flags
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + String.valueOf(50009)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + type
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + String.valueOf(1)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + timestamp
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + String.valueOf(overflow)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                // The second statement works on the type-3 table alone. It runs only if the first
                // succeeded, since both share one try.
                db.execSQL(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + MessageKeys.getKeyByType(3)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})
                        + MessageKeys.getKeyByType(3)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + flags
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + String.valueOf(50003)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + flags
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + String.valueOf(50009)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + type
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + String.valueOf(1)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + timestamp
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}) + String.valueOf(overflow)
                        + ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            // A failure in either statement is logged with vipLevel and not rethrown.
            log(TextBuilder.fromException(e)
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(e.getMessage())
                    .append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{})).append(vipLevel).toString());
        }
    }

    /**
     * Delegates to writeUser with a fresh UserInfo as the baseline. The 0x100000 bit then comes
     * only from userInfo, tagIndex is added to the baseline's value, and the createTime rule
     * compares against the baseline. writeUser issues an update, so this changes a row only when
     * one with userInfo.userId already exists.
     */
    public void insertUser(UserInfo userInfo) {
        writeUser(userInfo, new UserInfo());
    }

    /**
     * Updates the row for user.userId, merging with oldUser as the stored baseline: findUser's
     * result when called from saveUserInfo, or a fresh UserInfo when called from insertUser.
     * Columns not written here keep their stored values. Failures are logged rather than thrown.
     */
    public final void writeUser(UserInfo user, UserInfo oldUser) {
        ProviderAccessor accessor = getAccessor();
        if (accessor == null) {
            return;
        }
        try {
            ContentValues content = new ContentValues();
            content.put(chatId, user.userId);
            // The 0x100000 bit is sticky: it is written when either the incoming or the baseline
            // object has fansCount 1, so this update never clears it.
            int flag = user.fansCount != 1 && oldUser.fansCount != 1 ? 0 : 1048576;
            content.put(flags, Integer.valueOf(flag | user.vipLevel));
            content.put(name, user.alias);
            content.put(timestamp, Long.valueOf(user.lastActive));
            content.put(status, Integer.valueOf(user.pendingCount));
            content.put(type, Integer.valueOf(user.rank));
            content.put(extraInfo, user.remark);
            // tagIndex accumulates: a stored 3 plus an incoming 2 writes 5.
            content.put(level, Integer.valueOf(user.tagIndex + oldUser.tagIndex));
            int userScore = user.score;
            // A negative score leaves the stored score untouched, keeping the column at 0 or above
            // as saveUserInfo does.
            if (userScore >= 0) {
                content.put(extraE, Integer.valueOf(userScore));
            }
            if (user.rank == 4) {
                long createTime = user.createTime;
                // For rank 4, createTime is written only when it switches between zero and
                // non-zero. Incoming 500 over stored 0 writes 500, and incoming 0 over stored 500
                // writes 0, while 500 over 400 writes nothing.
                if (createTime > 0L && oldUser.createTime == 0L || createTime == 0L && oldUser.createTime > 0L) {
                    content.put(extraF, Long.valueOf(createTime));
                }
            }
            // leftCount and memo are written only for pendingCount 24, and memo additionally only
            // when it is non-empty.
            if (user.pendingCount == 24) {
                content.put(extraW, Integer.valueOf(user.leftCount));
            }
            if (user.pendingCount == 24 && !TextUtils.isEmpty(user.memo)) {
                content.put(extraA, user.memo);
            }
            // unreadCount is set to 1 for pendingCount 2 or for vipLevel 50008; this method never
            // sets it back to 0.
            if (user.pendingCount == 2 || user.vipLevel == 50008) {
                content.put(unreadCount, Integer.valueOf(1));
            }
            content.put(extraG, Integer.valueOf(user.rightCount));
            String table = MessageKeys.getKeyByType(3);
            byte[] bytes = {};
            byte[] key = {79, -127};
            for (int i = 0; i < 8; i++) {
                bytes[i] ^= key[i % 2];
            }
            // The selection is decoded with the key above and takes user.userId as its only
            // argument; the updated row count is not checked.
            accessor.update(table, content, new String(bytes, StandardCharsets.UTF_8), new String[]{user.userId});
        } catch (Exception e) {
            // An exception is logged together with the text form of user and not rethrown.
            StringBuilder sb = TextBuilder.fromException(e);
            byte[] bArr = {};
            byte[] bArr2 = {75, -107};
            for (int i2 = 0; i2 < 12; i2++) {
                bArr[i2] ^= bArr2[i2 % 2];
            }
            CommonHelper.appendExceptionMessage(sb, new String(bArr, StandardCharsets.UTF_8), e);
            byte[] bArr3 = {};
            byte[] bArr4 = {-70, -15};
            for (int i3 = 0; i3 < 13; i3++) {
                bArr3[i3] ^= bArr4[i3 % 2];
            }
            log(sb.append(new String(bArr3, StandardCharsets.UTF_8)).append(user.toString()).toString());
        }
    }
}
