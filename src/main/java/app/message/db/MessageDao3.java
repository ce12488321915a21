/*
 * Stores and reads chat message rows through a content provider obtained from BaseDao, under the
 * single table key returned by MessageKeys.getKeyByType(11). A process-wide instance from
 * getInstance holds a small in-memory map from a uId's hash to a row ID; cacheId fills it, and
 * lookupCachedId reads it before falling back to a provider query. queryMessages builds its
 * selection and sort order from whichever filters are supplied and maps every returned row to a
 * BaseMessage. createTable issues the SQL for the same thirteen columns that queryMessages reads
 * back.
 */
package app.message.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.text.TextBuilder;

import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.MessageRecord;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class MessageDao3 extends BaseDao {

    /**
     * Every name constant is computed once, when the class loads, through ChatUtils.decoderD.
     */
    public static final String TAG = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});

    public static final String columnType = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});

    public static final String columnMsgId = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnContent = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnSender = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnStatus = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnReadState = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnCreateTime = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnUpdateTime = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnDirection = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnExtra = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnAttachment = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnSessionId = ChatUtils.decoderD.decode(new byte[]{},new byte[]{});
    public static final String columnFlags = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});


    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    public static volatile MessageDao3 instance = null;


    /**
     * Upper bound on hashToIdCache entries; cacheId removes one entry before adding when this size
     * is reached.
     */
    private static final int HASH_CACHE_CAPACITY = 2000;


    /**
     * Entries are keyed by uId.hashCode(), so lookups match on that int alone; every access locks
     * on this object.
     */
    public final SparseArray<Long> hashToIdCache = new SparseArray<>();


    public MessageDao3() {
        // Runs BaseDao setup before the instance is used.
        init();
    }


    public static MessageDao3 getInstance() {
        // The first null check avoids locking once the instance exists; the second, under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (MessageDao3.class) {
                if (null == instance) {
                    instance = new MessageDao3();
                }
            }
        }
        return instance;
    }


    @Override
    public String getDbName() {
        // The name is rebuilt from inline bytes by xorDecode on each call.
        return xorDecode(new byte[]{}, new byte[]{-65, -118});
    }


    public final void cacheId(String uId, long id) {
        // Empty uIds and zero IDs are never stored, which fits lookupCachedId treating zero as "no
        // ID".
        if (TextUtils.isEmpty(uId) || id == 0L) {
            return;
        }

        int key = uId.hashCode();

        synchronized (hashToIdCache) {
            // A negative index means the key is absent and a new entry is needed.
            final int index = hashToIdCache.indexOfKey(key);
            if (index < 0) {
                // trim
                if (hashToIdCache.size() >= HASH_CACHE_CAPACITY) {
                    // SparseArray keeps keys in ascending order, so index 0 is the smallest hash,
                    // not the oldest entry; with 2000 entries, adding a new key removes one and
                    // inserts one, leaving 2000.
                    hashToIdCache.removeAt(0);
                }
                // add
                hashToIdCache.put(key, id);
            } else {
                // An existing key is overwritten in place, so the size does not change and nothing
                // is evicted.
                hashToIdCache.setValueAt(index, id);
            }
        }
    }


    /**
     * Look up ID of row with specific <code>uId</code>, first in the cache, then in the database.
     *
     * @param uId Target identifier
     * @return 1 if the ID came from the cache else 0, then the ID (0 if not found)
     */
    public final long[] lookupCachedId(String uId) {
        // Both slots start at zero, so each early return reports a database result with no ID
        // found.
        long[] result = new long[]{0L, 0L};

        synchronized (hashToIdCache) {
            if (hashToIdCache.size() > 0) {
                // uId must not be null here, since hashCode is called on it whenever the cache has
                // entries.
                Long result1 = hashToIdCache.get(uId.hashCode());
                if (null != result1) {
                    result[1] = result1;
                    // A cached zero is not accepted as a hit and falls through to the provider
                    // query.
                    if (0L != result[1]) {
                        result[0] = 1L;
                        return result;
                    }
                }
            }
        }

        // getProvider comes from BaseDao; without a provider the result stays {0, 0}.
        ProviderAccessor provider = getProvider();
        if (null == provider) {
            return result;
        }

        Cursor cursor = null;
        try {
            // Projects a single column and binds two selection arguments, the uId and the literal
            // "1".
            cursor = provider.query(
                    MessageKeys.getKeyByType(11),
                    new String[]{xorDecode(new byte[]{}, new byte[]{26, -14})},
                    xorDecode(new byte[]{}, new byte[]{-111, -15}),
                    new String[]{uId, String.valueOf(1)},
                    null
            );

            if (null == cursor) {
                return result;
            }

            // Only the first matching row is read, and a row found here is not added to the cache;
            // callers that want it cached must call cacheId.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // get ID
                result[1] = cursor.getLong(0);
                result[0] = 0L;
            }
        } catch (Exception exc) {
            // Errors are logged and swallowed, so the caller gets whatever result held before the
            // failure, usually {0, 0}.
            exc.printStackTrace();
            printLog(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-1, -89})).append(exc.getMessage())
                    .append(xorDecode(new byte[]{}, new byte[]{-24, 67})).append(uId).toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }


    public void printLog(String message) {
        // Passes straight to BaseDao.log.
        log(message);
    }


    /**
     * Returns one page of messages; -1 means fromMid or toMid is not given, and length and offset
     * only take effect when either is positive.
     */
    public MessageRecord queryMessages(String uId, int fromMid, int toMid,
                                       int length, int offset) {
        String log = String.format(
                ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}),
                uId, fromMid, toMid, length, offset
        );


        printLog(new StringBuilder().append(ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{})).append(log).toString());


        MessageRecord result = new MessageRecord();
        // length is the initial capacity, so a negative length throws IllegalArgumentException
        // before any query runs.
        ArrayList<BaseMessage> list = new ArrayList<>(length);
        ProviderAccessor provider = getProvider();
        if (null == provider) {
            // Without a provider the returned record has no messages list assigned.
            FileLogger.logEvent(TAG, ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{}));
            return result;
        }

        Cursor cursor = null;
        // Holds the first non-empty message content, used only for the summary log line.
        String im = "";

        try {
            // sc counts the supplied filters so that selectionArgs can be allocated at the right
            // size before any argument is placed.
            int sc = 0;
            if (!TextUtils.isEmpty(uId)) {
                sc++;
            }
            if (fromMid != -1) {
                sc++;
            }
            if (toMid != -1) {
                sc++;
            }

            StringBuilder selection = new StringBuilder();
            String[] selectionArgs = new String[sc];
            int pos = 0;

            if (!TextUtils.isEmpty(uId)) {
                selection.append(ChatUtils.decodeWithKeyD(new byte[]{},
                        new byte[]{}));
                selectionArgs[pos++] = uId;
                // The joining fragment is appended only when another filter follows; for example,
                // uId "a" with toMid 5 and fromMid -1 gives sc 2 and arguments {"a", "5"}.
                if (sc > 1) {
                    selection.append(ChatUtils.decodeWithKeyD(new byte[]{}, new byte[]{}));
                }
            }

            if (toMid != -1) {
                selection.append(ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{}));
                selectionArgs[pos++] = String.valueOf(toMid);
            }

            String sortOrder;
            // With length 20 and offset 40, the fixed prefix is followed by 20, a separator and
            // 40; if neither is positive, a fixed sort order is used and no paging is applied.
            if (0 < length || 0 < offset) {
                StringBuilder s = new StringBuilder();
                s.append(ChatUtils.decodeWithKeyD(new byte[]{-60,67,-53,77,-60,115,-36,69,-59,73,-120,104,-19,127,-21,12,-28,101,-27,101,-4,12},new byte[]{})).append(length).append(ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{})
                ).append(offset);
                sortOrder = s.toString();
            } else {
                sortOrder = ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{});
            }

            // A null projection asks for every column, which the loop below looks up by name.
            cursor = provider.query(
                    MessageKeys.getKeyByType(11),
                    null,
                    selection.toString(),
                    selectionArgs,
                    sortOrder
            );

            if (null == cursor) {
                FileLogger.logEvent(TAG, ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{}));
                return result;
            }

            // getCount is checked before moveToFirst, so an empty cursor adds nothing and the list
            // stays empty.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage message = new BaseMessage();

                    message.msgId = cursor.getString(cursor.getColumnIndex(columnMsgId));
                    message.content = cursor.getString(cursor.getColumnIndex(columnContent));
                    message.status = cursor.getInt(cursor.getColumnIndex(columnStatus));

                    message.createTime = cursor.getLong(cursor.getColumnIndex(columnCreateTime));
                    message.updateTime = cursor.getLong(cursor.getColumnIndex(columnUpdateTime));

                    message.type = cursor.getInt(cursor.getColumnIndex(columnType));
                    message.sender = cursor.getString(cursor.getColumnIndex(columnSender));
                    message.readState = cursor.getInt(cursor.getColumnIndex(columnReadState));

                    message.direction = cursor.getInt(cursor.getColumnIndex(columnDirection));
                    message.attachment = cursor.getString(cursor.getColumnIndex(columnAttachment));
                    message.extra = cursor.getString(cursor.getColumnIndex(columnExtra));
                    message.sessionId = cursor.getString(cursor.getColumnIndex(columnSessionId));
                    message.flags = cursor.getInt(cursor.getColumnIndex(columnFlags));

                    list.add(message);



                    // Only the first non-empty content is kept, so later rows never replace it.
                    if (TextUtils.isEmpty(im)) {
                        im = message.content;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception exc) {
            // After an exception the rows read so far stay in list and are still returned as the
            // result's messages.
            printLog(new StringBuilder().append(ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{})).append(exc.getMessage()).append(ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{}))
                    .append(result.toString()).toString());
            exc.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // only the first character of the content goes to the log
        if (!TextUtils.isEmpty(im) && im.length() > 1) {
            im = im.substring(0, 1);
        }
        // Logs the original request text, then the number of rows and the single character kept
        // from im.
        printLog(TextBuilder.newBuilderWith(log)
                .append(ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{})).append(list.size())
                .append(ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{})).append(im).toString());


        // users is always cleared, and messages is always set on this path, even when empty.
        result.users = null;
        result.messages = list;

        printLog(new StringBuilder().append(ChatUtils.decodeWithKeyD(new byte[]{},new byte[]{})).append(log).toString());
        return result;
    }



    /**
     * Logs and then runs one SQL statement built from decoded fragments, the table key and the
     * thirteen column names, in the order queryMessages reads them.
     */
    public void createTable(SQLiteDatabase db) {
        FileLogger.logEvent(TAG, ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + MessageKeys.getKeyByType(11));
        db.execSQL(ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + MessageKeys.getKeyByType(11) + ChatUtils.decoderD.decode(new byte[]{},new byte[]{})
                + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + ChatUtils.decoderD.decode(new byte[]{},new byte[]{})
                + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + columnMsgId + ChatUtils.decoderD.decode(new byte[]{},new byte[]{})
                + columnContent + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + columnType + ChatUtils.decoderD.decode(new byte[]{},new byte[]{})
                + columnSender + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + columnStatus + ChatUtils.decoderD.decode(new byte[]{},new byte[]{})
                + columnReadState + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + columnCreateTime + ChatUtils.decoderD.decode(new byte[]{},new byte[]{})
                + columnUpdateTime + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + columnDirection + ChatUtils.decoderD.decode(new byte[]{},new byte[]{})
                + columnExtra + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + columnAttachment + ChatUtils.decoderD.decode(new byte[]{},new byte[]{})
                + columnSessionId + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}) + columnFlags + ChatUtils.decoderD.decode(new byte[]{},new byte[]{}));
    }


    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // The key repeats; with 3 data bytes and a 2-byte key, the bytes are combined with key[0],
        // key[1] and key[0]. The caller's array is changed in place, and an empty key with
        // non-empty data throws ArrayIndexOutOfBoundsException.
        while (dataIndex < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        // The XORed bytes are read as UTF-8, so byte sequences that are not valid UTF-8 become
        // replacement characters.
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }


}
