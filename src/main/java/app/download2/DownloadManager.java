/*
 * Keeps the entries being downloaded in memory, keyed by title, runs each one on one of two shared
 * thread pools, and reads stored entries and records back from the database. enqueue refuses a
 * title that is already tracked, marks the entry with status 1, stores it, and passes a
 * PriorityTask to the pool chosen by the entry's active value. remove drops the title so it can be
 * enqueued again. Both pools are static, so every DownloadManager instance shares them.
 */
package app.download2;

import android.database.Cursor;

import app.async.NamedThreadFactory;
import app.base.config.BaseConfig;
import app.base.config.DownloadTask;
import app.database.DatabaseHelper2;
import app.database.SqlStore;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    /**
     * Must be set to a SqlStore before queryTasks or queryRecords runs; a null value or a failed
     * cast makes those methods return an empty list.
     */
    public DatabaseHelper2 database;
    /**
     * A title stays here from enqueue until it is removed, and while it is present a second
     * enqueue of that title returns false.
     */
    public final ConcurrentHashMap<String, DownloadEntry> tasks = new ConcurrentHashMap<>();

    /**
     * Two fixed threads serve entries whose active value is 3. The queue is an unbounded
     * PriorityBlockingQueue, so surplus work waits instead of growing the pool, and any queued
     * task must be Comparable.
     */
    public static final ThreadPoolExecutor primaryExecutor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory(xorDecode(new byte[]{}, new byte[]{44, -50})));

    /**
     * Three fixed threads serve every other active value, with the same kind of unbounded priority
     * queue.
     */
    public static final ThreadPoolExecutor secondaryExecutor = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory(xorDecode(new byte[]{}, new byte[]{6, -109})));

    public DownloadManager() {
        // Lets idle core threads of both shared pools exit after the 60-second keep-alive; calling
        // it again from each new instance changes nothing further.
        primaryExecutor.allowCoreThreadTimeOut(true);
        secondaryExecutor.allowCoreThreadTimeOut(true);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            // Wraps the key index so a key shorter than the data repeats; with a 2-byte key, the
            // data bytes use key[0], key[1], key[0] and so on.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns true once the entry has been handed to a pool, and false if its title is already
     * tracked or any step throws.
     */
    public boolean enqueue(final DownloadEntry entry, final BaseConfig.Callback2 callback) {
        try {
            CryptoTables.codec.decode(new byte[]{}, new byte[]{-18, -69});
            boolean exists = tasks.get(entry.title) != null;
            if (exists) {
                CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                return false;
            }

            CryptoTables.codec.decode(new byte[]{}, new byte[]{});
            String key = entry.title;
            // The status is set before the entry is put in the map, so any reader that finds it
            // there sees status 1.
            entry.status = 1;
            tasks.put(key, entry);
            CryptoTables.codec.decode(new byte[]{}, new byte[]{});
            tasks.size();

            // The active value sets both the pool and the PriorityTask priority: 3 goes to the
            // two-thread primary pool, and any other value, such as 0 or 5, goes to the
            // three-thread secondary pool.
            final int priority = entry.info.active;

            final DownloadEntry task = entry;

            if (priority == 3) {
                primaryExecutor.execute(new PriorityTask(priority) {
                    @Override
                    public void run() {
                        // A new DownloadTask is built on the worker thread for each entry when the
                        // pool runs it.
                        DownloadTask dt = new DownloadTask();
                        dt.startDownload(task, callback);
                    }
                });
            } else {
                secondaryExecutor.execute(new PriorityTask(priority) {
                    @Override
                    public void run() {
                        DownloadTask dt = new DownloadTask();
                        dt.startDownload(task, callback);
                    }
                });
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the where string from the xorDecode result followed by the current time plus
     * 1702967296 ms, since subtracting the negative constant adds it, and returns the matching
     * entries from queryTasks.
     */
    public ArrayList<DownloadEntry> loadAll() {
        return queryTasks(new StringBuilder().append(
                xorDecode(new byte[]{}, new byte[]{-9, -14})).append(System.currentTimeMillis() - -1702967296L).toString(), null, null);
    }

    /**
     * A null argument is ignored; otherwise the entry's title is removed from tasks, which frees
     * that title for a later enqueue. Nothing is done to a download that is already running.
     */
    public void remove(DownloadEntry task) {
        if (task == null) {
            return;
        }

        tasks.remove(task.title);
        xorDecode(new byte[]{}, new byte[]{5, 112});
        tasks.size();
    }

    /**
     * Synchronized on this manager, so it never overlaps with queryRecords on the same instance.
     * Each cursor row becomes a DownloadEntry. Zero rows and any exception both give an empty
     * list, so a caller cannot tell a failure from an empty result.
     */
    public final synchronized ArrayList<DownloadEntry> queryTasks(String where, String[] args, String orderBy) {
        Cursor cursor = null;
        try {
            cursor = ((SqlStore) database).query(null, where, null, null);
            ArrayList<DownloadEntry> result = new ArrayList<>();
            // moveToFirst returns false on an empty cursor, so the do-while body never runs when
            // there are no rows.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(new DownloadEntry(cursor));
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same pattern as queryTasks but reads through queryWhere and builds a
     * DownloadRecord from each row.
     */
    public final synchronized ArrayList<DownloadRecord> queryRecords(String where, String[] args, String orderBy) {
        Cursor cursor = null;
        try {
            cursor = ((SqlStore) database).queryWhere(null, where, null, null);
            ArrayList<DownloadRecord> result = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(new DownloadRecord(cursor));
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
