/*
 * Holds one download's progress and state together with an EventRecord of its metadata, and
 * converts it to and from a database row. The String constructor links the two by copying the
 * record's silent flag into resumable and writing the url into the record's value. The Cursor
 * constructor rebuilds an EventRecord through its Builder and mirrors those links by setting
 * silent from resumable and value from url. toContentValues is the write side of the same row: it
 * stores booleans as 1 or 0, and the Cursor constructor reads them back as non-zero tests.
 */
package app.download2;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Objects;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class DownloadEntry {
    /**
     * Only an entry built by the Cursor constructor carries a real id; entries from the String
     * constructor keep -1.
     */
    public long rowId = -1; // Database row id; not written while -1
    public EventListener owner;
    public EventRecord info;

    public String title;
    public String url;
    public long totalBytes = 0;
    public long downloadedBytes = 0;

    /**
     * Compared against the literal codes 4 and 5 in canResume and isFinished; a new entry starts
     * at 0.
     */
    public int status = 0;
    public boolean resumable;
    /**
     * Code 1 lets a resumable entry resume, and code 2 counts as finished whatever the status.
     */
    public int errorCode = 0;
    public int retryCount;

    public int priority;
    public long lastUpdated;

    /**
     * Changes the passed record, whose value becomes u, and reads its silent flag into resumable,
     * so i must be non-null.
     */
    public DownloadEntry(String t, String u, EventRecord i) {
        title = t;
        url = u;
        info = i;
        resumable = i.silent;
        i.value = u;
    }

    public int getStatus() { return status; }

    public float getProgress() {
        // An unknown size reads as 0 percent, which also avoids dividing by zero.
        if (totalBytes == 0) return 0.0f;
        // Example: 50 of 200 bytes gives 0.25 * 100 = 25.0.
        float p = ((float) downloadedBytes / totalBytes) * 100;
        // A downloaded count above the total, such as 300 of 200 giving 150, is reported as 100.
        return Math.min(100, Math.max(p, 0)); // Clamp 0-100
    }

    public boolean isFinished() {
        // Either test alone is enough, so an entry with error code 2 counts as finished at any
        // status.
        return status == 5 || errorCode == 2;
    }

    public boolean canResume() {
        // Only status 4 can qualify.
        if (status != 4) return false;
        // Reduces to !resumable || errorCode == 1: at status 4 a non-resumable entry can resume,
        // and a resumable one can only with error code 1.
        return !resumable || (resumable && errorCode == 1);
    }

    public void setDownloadedBytes(long bytes) {
        this.downloadedBytes = bytes;
    }

    public void setTotalBytes(long bytes) {
        this.totalBytes = bytes;
    }

    // Converts this POJO to Android ContentValues for Database saving
    public synchronized ContentValues toContentValues() {
        // Synchronized on the entry; because it also writes lastUpdated, each call refreshes the
        // timestamp it stores.
        ContentValues v = new ContentValues();

        // Map field names to DB column names
        if (rowId != -1) v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), rowId);
        // An id of -1 is left out just above, so an insert lets the database assign the row id.
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getKey());
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.url);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getHost());
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getMessage());
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getSource());
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getActive());
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getLevel());
        // Booleans are stored as 1 or 0, and the Cursor constructor reads them back by testing for
        // non-zero.
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.isCached() ? 1 : 0);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.totalBytes);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.downloadedBytes);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.status);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.errorCode);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getTimestamp());
        // Stamped here, so the stored value is the time of this conversion.
        this.lastUpdated = System.currentTimeMillis();
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.lastUpdated);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.priority);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getType());
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getTag());
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.isRetry() ? 1 : 0);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.isSilent() ? 1 : 0);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getPath());
        String nullColumn = CryptoTables.decode(new byte[]{}, new byte[]{});
        Objects.requireNonNull(this.info);
        // Stores an explicit null in this column on every write.
        v.put(nullColumn, (String) null);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.isSecure() ? 1 : 0);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.isCompressed() ? 1 : 0);
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getPriority());
        v.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.info.getDuration());
        return v;
    }

    @Override
    public String toString() {
        // Builds a readable dump of most fields, quoting title and url; info is rendered through
        // its own toString.
        XorCodec codec = CryptoTables.downloadCodec;
        return codec.decode(new byte[]{}, new byte[]{}) + rowId +
                codec.decode(new byte[]{}, new byte[]{}) + title + "'" +
                codec.decode(new byte[]{}, new byte[]{}) + url + "'" +
                codec.decode(new byte[]{}, new byte[]{}) + totalBytes +
                codec.decode(new byte[]{}, new byte[]{}) + downloadedBytes +
                codec.decode(new byte[]{}, new byte[]{}) + status +
                codec.decode(new byte[]{}, new byte[]{}) + resumable +
                codec.decode(new byte[]{}, new byte[]{}) + errorCode +
                codec.decode(new byte[]{}, new byte[]{}) + retryCount +
                codec.decode(new byte[]{}, new byte[]{}) + priority +
                codec.decode(new byte[]{}, new byte[]{}) + info +
                codec.decode(new byte[]{}, new byte[]{}) + lastUpdated +
                "}";
    }

    // Constructor to create DownloadEntry from a Cursor row
    public DownloadEntry(Cursor cursor) {
        // Each column index is looked up by name; getColumnIndex gives -1 for a name the cursor
        // lacks, so every column read here is expected in the query's projection.
        XorCodec codec = CryptoTables.downloadCodec;
        rowId = cursor.getLong(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        title = cursor.getString(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        url = cursor.getString(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));

        String host = cursor.getString(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        boolean source = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}))) != 0;
        String message = cursor.getString(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));

        totalBytes = cursor.getLong(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        downloadedBytes = cursor.getLong(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));

        status = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        errorCode = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));

        // A stored timestamp of 0 is replaced by the current time; otherwise the column is read a
        // second time and that value is kept.
        long timestamp = (cursor.getLong(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}))) == 0) ? System.currentTimeMillis() : cursor.getLong(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        lastUpdated = cursor.getLong(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));

        String tag = cursor.getString(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        priority = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        int type = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));

        int active = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        // resumable also feeds the builder's silent flag below, the reverse of the copy in the
        // String constructor.
        resumable = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}))) != 0;
        boolean cached = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}))) != 0;
        String level = cursor.getString(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        boolean retry = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}))) != 0;

        String path = cursor.getString(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        String fallbackTag = cursor.getString(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        boolean isSecure = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}))) != 0;
        boolean isCompressed = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}))) != 0;
        int _priority = cursor.getInt(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));
        long duration = cursor.getLong(cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{})));

        // The title becomes the builder's constructor argument and url its value, matching what
        // the String constructor writes into a record.
        EventRecord.Builder builder = new EventRecord.Builder(title);
        builder.value = url;
        builder.host = host;
        builder.retry = retry;
        builder.cached = cached;
        builder.message = message;
        builder.active = active;
        builder.source = source;
        builder.level = level;
        builder.timestamp = timestamp;
        builder.type = type;
        builder.silent = resumable;
        builder.tag = tag;
        builder.path = path;
        builder.path = fallbackTag;
        builder.secure = isSecure;
        builder.compressed = isCompressed;
        builder.priority = _priority;
        builder.duration = duration;

        // owner is never set by this constructor and stays null.
        info = new EventRecord(builder);
    }
}
