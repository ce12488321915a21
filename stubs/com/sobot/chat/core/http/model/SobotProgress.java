// Small working replacement for the Sobot customer-service SDK's SobotProgress
// (com.sobot.chat.core.http.model), which no registry serves: the state of one upload or download
// (sizes, fraction, speed, status), kept in the app's fileCache table through buildContentValues and
// parseCursorToBean, and advanced by changeProgress as bytes go through.
package com.sobot.chat.core.http.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;

import app.network2.CallExecutor;

public class SobotProgress {
    private static final long REFRESH_INTERVAL_MS = 300;

    public String tag;
    public String tmpTag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public long speed;
    public int status;
    public int priority;
    public long date;
    public boolean isUpload;
    public Throwable exception;
    public CallExecutor request;

    private long lastRefreshTime;
    private long bytesSinceRefresh;

    public interface Action {
        void call(SobotProgress progress);
    }

    public SobotProgress() {
        date = System.currentTimeMillis();
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    // Counts the bytes just written; every refresh interval, and when the transfer is complete, the
    // fraction and the speed in bytes a second are worked out and the action is called.
    public static SobotProgress changeProgress(SobotProgress progress, long writeSize, Action action) {
        progress.currentSize += writeSize;
        progress.bytesSinceRefresh += writeSize;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - progress.lastRefreshTime;
        boolean done = progress.totalSize > 0 && progress.currentSize >= progress.totalSize;
        if (elapsed >= REFRESH_INTERVAL_MS || done) {
            if (elapsed > 0) {
                progress.speed = progress.bytesSinceRefresh * 1000 / elapsed;
            }
            progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
            progress.lastRefreshTime = now;
            progress.bytesSinceRefresh = 0;
            if (action != null) {
                action.call(progress);
            }
        }
        return progress;
    }

    // Takes over the transfer figures of another record of the same transfer.
    public void from(SobotProgress progress) {
        totalSize = progress.totalSize;
        currentSize = progress.currentSize;
        fraction = progress.fraction;
        speed = progress.speed;
        lastRefreshTime = progress.lastRefreshTime;
    }

    public static ContentValues buildContentValues(SobotProgress progress) {
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("url", progress.url);
        values.put("isUpload", progress.isUpload ? 1 : 0);
        values.put("folder", progress.folder);
        values.put("filePath", progress.filePath);
        values.put("fileName", progress.fileName);
        values.put("fraction", progress.fraction);
        values.put("totalSize", progress.totalSize);
        values.put("currentSize", progress.currentSize);
        values.put("status", progress.status);
        values.put("priority", progress.priority);
        values.put("date", progress.date);
        return values;
    }

    public static SobotProgress parseCursorToBean(Cursor cursor) {
        SobotProgress progress = new SobotProgress();
        progress.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
        progress.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        progress.isUpload = cursor.getInt(cursor.getColumnIndexOrThrow("isUpload")) == 1;
        progress.folder = cursor.getString(cursor.getColumnIndexOrThrow("folder"));
        progress.filePath = cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
        progress.fileName = cursor.getString(cursor.getColumnIndexOrThrow("fileName"));
        progress.fraction = cursor.getFloat(cursor.getColumnIndexOrThrow("fraction"));
        progress.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("totalSize"));
        progress.currentSize = cursor.getLong(cursor.getColumnIndexOrThrow("currentSize"));
        progress.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        progress.priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
        progress.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        return progress;
    }
}
