/*
 * Routes content-provider requests to one of several SQLite databases held by singleton stores.
 * selectDatabase picks the database from the first path segment of the URI, and every operation
 * then uses the last path segment as the table name. Each operation calls selectDatabase, then
 * checkDatabase, then runs the SQLite call on the returned handle. Delete, insert and update
 * notify the content resolver only when rows change. The path strings compared against are decoded
 * once, in the static initializer, through ChatUtils.codec.
 */
package app.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.message.db.ChatStore;
import app.message.db.UserInfoDao;
import app.message.db.MessageDao;
import app.message.db.MessageStore;
import app.message.db.MessageDao2;
import app.message.db.MessageStore2;
import app.message.db.UserInfoStore;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

public class DatabaseProvider extends ContentProvider {

    /**
     * Route keys for selectDatabase, set once in the static block below; the first five must equal
     * the first path segment exactly, the last two only need to end it.
     */
    public static final String firstPath;
    public static final String secondPath;
    public static final String thirdPath;
    public static final String fourthPath;
    public static final String fifthPath;
    public static final String suffixPath;
    public static final String fallbackSuffix;

    static {
        // All route keys are decoded before any instance can call selectDatabase, so the
        // comparisons there never see an unset final field.
        XorCodec codec = ChatUtils.codec;
        codec.decode(new byte[]{}, new byte[]{});
        firstPath = codec.decode(new byte[]{}, new byte[]{});
        secondPath = codec.decode(new byte[]{}, new byte[]{});
        thirdPath = codec.decode(new byte[]{}, new byte[]{});
        fourthPath = codec.decode(new byte[]{}, new byte[]{});
        fifthPath = codec.decode(new byte[]{}, new byte[]{});
        suffixPath = codec.decode(new byte[]{}, new byte[]{});
        fallbackSuffix = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Synchronized on the provider instance, so concurrent calls from different binder threads
     * pick their databases one at a time.
     */
    public final synchronized DatabaseHandle selectDatabase(Uri uri) {
        List<String> items = uri.getPathSegments();
        // A URI must have exactly two path segments, the route key and the table name; any other
        // count is rejected with an exception.
        if (items.size() != 2) {
            byte[] data = {};
            byte[] key = {-75, -62};
            // XOR with a repeating key
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
        }

        // Exact matches are tried first, in the order first, second, third, fifth, fourth, so an
        // exact match wins even when the segment also ends with a suffix key.
        if (items.get(0).equals(firstPath)) {
            return new DatabaseHandle(ChatStore.getInstance().getDatabase(), true);
        }

        if (items.get(0).equals(secondPath)) {
            return new DatabaseHandle(MessageDao2.getInstance().getDatabase(), true);
        }

        if (items.get(0).equals(thirdPath)) {
            return new DatabaseHandle(MessageStore2.getInstance().getDatabase(), true);
        }

        if (items.get(0).equals(fifthPath)) {
            return new DatabaseHandle(UserInfoStore.getInstance().getDatabase(), true);
        }

        if (items.get(0).equals(fourthPath)) {
            return new DatabaseHandle(MessageDao.getInstance().getDatabase(), true);
        }

        // Suffix matches come after every exact match, and suffixPath is tested before
        // fallbackSuffix, so a segment ending with both goes to UserInfoDao.
        if (items.get(0).endsWith(suffixPath)) {
            return new DatabaseHandle(UserInfoDao.getInstance().getDatabase(), true);
        }

        if (items.get(0).endsWith(fallbackSuffix)) {
            return new DatabaseHandle(MessageStore.getInstance().getDatabase(), true);
        }

        // Reached only when no route key matches, so an unknown first segment also ends in an
        // exception rather than a null handle.
        byte[] data = {};
        byte[] key = {13, 72};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Guards every operation: a handle whose store returned no database stops the call here with
     * an exception instead of a NullPointerException later.
     */
    public final void checkDatabase(DatabaseHandle handle) {
        if (handle.database != null) {
            return;
        }
        byte[] data = {};
        byte[] key = {121, -118};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < 20; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * ContentProvider's default bulkInsert calls insert once per ContentValues, so each row is
     * routed and notified separately.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    /**
     * Skips notification when the provider has no context or the context has no resolver, instead
     * of failing the write that already succeeded.
     */
    public final void notifyUri(Uri uri) {
        Context cxt = getContext();
        if (cxt != null) {
            ContentResolver resolver = cxt.getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(uri, null);
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseHandle handle = selectDatabase(uri);
        checkDatabase(handle);
        String path = uri.getLastPathSegment();
        int cnt = handle.database.delete(path, selection, selectionArgs);
        // Observers are told only when at least one row was removed; a delete matching nothing
        // returns 0 silently.
        if (cnt > 0) {
            notifyUri(uri);
        }
        return cnt;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DatabaseHandle handle = selectDatabase(uri);
        checkDatabase(handle);
        String path = uri.getLastPathSegment();
        try {
            // The second path argument is null, so an empty ContentValues makes SQLite fail the
            // insert instead of inserting a row of nulls.
            long rowId = handle.database.insert(path, null, values);
            // SQLiteDatabase.insert returns -1 on failure, and this test also treats a row id of 0
            // as failure. On success the request URI itself is returned, not a URI carrying the
            // new row id.
            if (rowId > 0) {
                notifyUri(uri);
                return uri;
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            // A database that cannot be opened makes insert return null, the same as a failed
            // insert, instead of throwing to the caller.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        try {
            // The provider reports failure to start when the Play Core check finds required split
            // APKs missing.
            if (MissingSplitsManagerFactory.create(getContext()).isMissingRequiredSplits()) {
                return false;
            }
        } catch (Exception e) {
            // If the split check itself throws, the error is only printed and the provider still
            // reports a successful start.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DatabaseHandle handle = selectDatabase(uri);
        checkDatabase(handle);
        String path = uri.getLastPathSegment();
        // No group-by or having clause is passed, so callers can only select, filter and sort
        // within the named table.
        return handle.database.query(path, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DatabaseHandle handle = selectDatabase(uri);
        checkDatabase(handle);
        String path = uri.getLastPathSegment();
        int count = handle.database.update(path, values, selection, selectionArgs);
        if (count > 0) {
            notifyUri(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    /**
     * Wraps the database chosen by selectDatabase; the needClose argument is not stored.
     */
    public static class DatabaseHandle {
        public SQLiteDatabase database;

        public DatabaseHandle(SQLiteDatabase database, boolean needClose) {
            this.database = database;
        }
    }
}
