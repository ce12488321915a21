/*
 * Holds one stored download record and converts it to and from database form. One constructor
 * reads every column from a Cursor row, the other starts a new record from a Builder, and
 * toContentValues writes the fields back as column values. Booleans are stored as 0 or 1 integers,
 * and equality depends only on the key.
 */
package app.download2;

import android.content.ContentValues;
import android.database.Cursor;

import app.util.CryptoTables;

public class DownloadRecord {

    public String key;

    public String name;

    public long createdAt;

    public long progress;

    public String link;

    public String path;

    public String etag;

    public String mimeType;

    public boolean paused;

    public boolean finished;

    public int retryCount;

    public long totalBytes;

    /**
     * Reads from the cursor's current row, so the caller must position the cursor first, as
     * queryRecords does with moveToFirst and moveToNext.
     */
    public DownloadRecord(Cursor cursor) {
        this.key = cursor.getString(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        this.name = cursor.getString(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        this.link = cursor.getString(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        this.path = cursor.getString(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));

        long ca = cursor.getLong(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        // A stored 0 counts as unset and is replaced by the time of reading, so 0 becomes now
        // while a stored 1700 stays 1700.
        this.createdAt = ca == 0 ? System.currentTimeMillis() : ca;

        this.progress = cursor.getLong(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        this.etag = cursor.getString(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        this.mimeType = cursor.getString(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));

        // Any nonzero integer reads as true, which matches the 1 or 0 that toContentValues writes.
        this.paused = cursor.getInt(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))) != 0;
        this.finished = cursor.getInt(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))) != 0;

        this.retryCount = cursor.getInt(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        this.totalBytes = cursor.getLong(cursor.getColumnIndex(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Starts a fresh record: the creation time is now, progress, retry count and size are zero,
     * both flags are false, and etag and mimeType stay null until they are set.
     */
    public DownloadRecord(Builder builder) {
        this.key = builder.key;
        this.name = builder.name;
        this.createdAt = System.currentTimeMillis();
        this.progress = 0L;
        this.link = builder.link;
        this.path = builder.path;
        this.etag = null;
        this.mimeType = null;
        this.paused = false;
        this.finished = false;
        this.retryCount = 0;
        this.totalBytes = 0L;
    }

    /**
     * Synchronized on the record, so it cannot interleave with other synchronized calls on the
     * same record.
     */
    public synchronized ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{-77, 110}), key);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), name);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), link);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), path);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), createdAt);
        // This column is filled with the current time rather than a field, so its value changes on
        // every call.
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), etag);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), mimeType);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), paused ? 1 : 0);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), finished ? 1 : 0);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), retryCount);
        cv.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), totalBytes);
        return cv;
    }

    /**
     * A record with a null key equals only itself. Two records with equal keys are equal even when
     * every other field differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadRecord)) {
            return false;
        }

        DownloadRecord other = (DownloadRecord) obj;
        boolean eq = false;

        if (key != null) {
            eq = key.equals(other.key);
        }

        return eq;
    }

    /**
     * Holds the values that the DownloadRecord Builder constructor copies. The key is given when
     * the Builder is created; name, link and path are assigned directly.
     */
    public static class Builder {
        public String key;

        public String name;

        public String link;

        public String path;

        public Builder(String key) {
            this.key = key;
        }
    }
}
