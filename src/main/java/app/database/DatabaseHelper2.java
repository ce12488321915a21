package app.database;

import android.database.Cursor;

import app.download2.DownloadEntry;
import app.download2.DownloadRecord;

/** The download store: download entries and their records, kept in the app's database. */
public interface DatabaseHelper2 {
    void deleteExpired();

    long insert(DownloadEntry entry);

    long replace(DownloadRecord record);

    Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder);

    Cursor queryWhere(String[] projection, String selection, String[] selectionArgs, String sortOrder);

    int update(DownloadEntry entry);
}
