/*
 * Keeps a process-wide cache of downloaded resources: it maps a resource key to a file or
 * directory on disk, remembers lookup outcomes in memory, batches key/path records into a SQL
 * store, and routes download requests through a worker Handler. Callers post work with
 * sendRequest, sendRequestWithListener, enqueue, markInvalid or deleteResource, and each of these
 * posts only when handler is set and workerThread is alive. CacheHandler then runs the work on
 * that thread, one message at a time. handleRequest either reports an already-present file at once
 * through dispatch, or builds an entry and hands it to resourceTable to download. Path checks go
 * through lookupPath, which consults localPaths first and otherwise builds a path from a
 * sub-directory and the key from extractKey. This class never assigns storage, resourceTable,
 * appContext, workerThread or handler, so they must hold values before the methods that read them
 * run.
 */
package app.download2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.async.AsyncExecutors;
import app.util.CryptoTables;
import app.base.config.BaseConfig;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.database.SqlStore;
import app.fileutil.FileUtils;
import storage.StorageUtils;
import app.text.TextBuilder;
import app.util3.HandlerThreads;
import app.util3.HashUtils;

/**
 * Singleton reached through getInstance; the private constructor means Holder.INSTANCE is the only
 * instance this class creates.
 */
public class CacheManager implements BaseConfig.Callback2 {
    /**
     * Store that receives new entries in getOrCreateRecord, deletions in the case-5 handler path
     * and batched records in SaveTask.
     */
    public static SqlStore storage;
    /**
     * Download manager whose tasks map is looked up by resource key and whose enqueue receives new
     * entries with this manager as the callback.
     */
    public static DownloadManager resourceTable;
    public static String externalDir;
    /**
     * The four accepted type keys: registerLocalPath memoizes a lookup only when the source string
     * equals one of them.
     */
    public static final String keyTypeA;
    public static final String keyTypeB;
    public static final String keyTypeC;
    public static final String keyTypeD;
    public static final String TAG;
    public static final String PROGRESS_TYPE;
    public static Context appContext;
    /**
     * Thread whose looper backs handler; every sender checks isAlive before posting, so messages
     * are dropped once it has stopped.
     */
    public static HandlerThread workerThread;
    public static CacheHandler handler = null;
    /**
     * Global listeners, notified by dispatch only for entries without an owner; changed under
     * lock's write lock and iterated under its read lock.
     */
    public static ArrayList<EventListener> listeners;
    /**
     * Key that getCurrentPath resolves; when it is empty, getCurrentPath returns null.
     */
    public static String baseDir;
    public ReentrantReadWriteLock lock;
    /**
     * Counts saveEntry calls since the last flush, including calls for keys already present;
     * flushEntries resets it to zero.
     */
    public volatile int pendingWrites;

    /**
     * Records not yet written to storage, keyed by resource key; flushEntries moves them into a
     * snapshot for SaveTask.
     */
    public ConcurrentHashMap<String, DownloadRecord> entries;
    /**
     * Memo of lookupPath outcomes: key to found path, or to an empty string for a miss, so repeat
     * lookups skip the filesystem.
     */
    public ConcurrentHashMap<String, String> localPaths;

    public static CacheManager getInstance() {
        return Holder.INSTANCE;
    }

    static {
        // Sets the type keys, TAG and PROGRESS_TYPE from the shared codec table once, when the
        // class loads, before any instance exists.
        byte[] firstKeyData = {};
        XorCodec xorCodec = CryptoTables.tableM;
        keyTypeA = xorCodec.decode(firstKeyData, new byte[]{});
        keyTypeB = xorCodec.decode(new byte[]{}, new byte[]{});
        keyTypeC = xorCodec.decode(new byte[]{}, new byte[]{});
        keyTypeD = xorCodec.decode(new byte[]{}, new byte[]{});
        TAG = xorCodec.decode(new byte[]{}, new byte[]{});
        PROGRESS_TYPE = xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{},
                new byte[]{});
        // The listener list is created here, so addListener and dispatch can use it as soon as the
        // class is loaded.
        listeners = new ArrayList<>();
    }


    private CacheManager() {
        this.pendingWrites = 0;
        this.lock = new ReentrantReadWriteLock();
        this.entries = new ConcurrentHashMap<>();
        this.localPaths = new ConcurrentHashMap<>();
    }

    /**
     * Resolves baseDir as a key under the keyTypeC sub-directory of internal storage; through
     * resolvePath this also queues a record with saveEntry.
     */
    public static String getCurrentPath() {
        if (TextUtils.isEmpty(baseDir)) {
            return null;
        }
        return getInstance().resolveCachedPath(baseDir, keyTypeC, false);
    }

    /**
     * Runs on the worker thread for message types 1 and 2. A null record or an empty key does
     * nothing. If the resource is already on disk, the entry is reported at once. Otherwise a
     * fresh entry is registered, enqueued for download and a cache clean-up may start. Any
     * exception is printed and swallowed, so a failed request leaves no message for its listener.
     */
    public static void handleRequest(CacheManager cacheManager, EventRecord eventRecord, EventListener listener) {
        Objects.requireNonNull(cacheManager);
        if (eventRecord != null) {
            try {
                if (!TextUtils.isEmpty(eventRecord.key)) {
                    String key = eventRecord.key;
                    String tag = eventRecord.message;
                    String source = eventRecord.level;
                    boolean silent = eventRecord.silent;
                    boolean local = false;
                    // A non-empty file, or a directory with at least one child, at host counts as
                    // present; path stays null so getOrCreateRecord keeps the host already set.
                    if (!TextUtils.isEmpty(eventRecord.host) && cacheManager.isFileNonEmpty(eventRecord.host)) {
                        local = true;
                    }
                    String path = null;
                    if (!local) {
                        // message is the cache sub-directory and retry is passed as mediaOnly, so
                        // a retried request is looked up under external storage.
                        Pair<Boolean, String> result = cacheManager.lookupPath(key, tag, eventRecord.retry);
                        if (((Boolean) result.first).booleanValue()) {
                            path = result.second;
                            local = true;
                        }
                    }
                    if (local) {
                        byte[] ownerData = {};
                        byte[] ownerKey = {103, -46};
                        int dataIndex = 0;
                        int keyIndex = 0;
                        while (dataIndex < 37) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            ownerData[dataIndex] ^= ownerKey[keyIndex];
                            dataIndex++;
                            keyIndex++;
                        }
                        new String(ownerData, StandardCharsets.UTF_8);
                        byte[] rangeData = {};
                        byte[] rangeKey = {-114, -44};
                        int rangeIndex = 0;
                        int rangeKeyIndex = 0;
                        while (rangeIndex < 5) {
                            if (rangeKeyIndex >= 2) {
                                rangeKeyIndex = 0;
                            }
                            rangeData[rangeIndex] ^= rangeKey[rangeKeyIndex];
                            rangeIndex++;
                            rangeKeyIndex++;
                        }
                        new String(rangeData, StandardCharsets.UTF_8);
                        // The entry is reused or created with the found path as its host. Silent
                        // requests get errorCode 1 and others 0. Status 4 and the owner are set
                        // before dispatch, so the owner receives this state directly.
                        DownloadEntry entry = cacheManager.getOrCreateRecord(eventRecord, path);
                        entry.errorCode = !silent ? 0 : 1;
                        entry.status = 4;
                        entry.owner = listener;
                        cacheManager.dispatch(entry);
                    } else {
                        try {
                            // Compared with ==, so only a request carrying the keyTypeC instance
                            // itself, not an equal copy, clears that sub-directory under internal
                            // storage before the new download.
                            if (tag == keyTypeC) {
                                String subDir = cacheManager.getSubDir(tag, false);
                                FileUtils.deleteRecursively(new File(subDir));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Map<String, DownloadRegistry.EntryInfo> registry = DownloadRegistry.entries;
                        // Registration with key, sub-directory, level and the current time is
                        // posted to the primary handler thread, not run here.
                        RegisterTask task = new RegisterTask(key, tag, source, System.currentTimeMillis());
                        HandlerThreads.postPrimary(task);
                        // A null path lets getOrCreateRecord fill an empty host from
                        // buildFilePath.
                        DownloadEntry newEntry = cacheManager.getOrCreateRecord(eventRecord, null);
                        newEntry.owner = listener;
                        resourceTable.enqueue(newEntry, cacheManager);
                        String cleanerTag = CacheCleaner.tag;
                        CacheCleaner instance = CacheCleaner.Holder.INSTANCE;
                        // A clean-up pass runs on the async executor only when the cleaner's
                        // tryClean returns true.
                        if (instance.tryClean()) {
                            AsyncExecutors.execute2(new CleanupTask(instance));
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Maps each key to group in the cleaner's records; a later call for the same key replaces its
     * group. An empty group or empty list changes nothing, but keys itself must not be null.
     */
    public static void assignGroup(String group, ArrayList<String> keys) {
        String cleanerTag = CacheCleaner.tag;
        Objects.requireNonNull(CacheCleaner.Holder.INSTANCE);
        if (!TextUtils.isEmpty(group) && !keys.isEmpty()) {
            for (int i = 0; i < keys.size(); i++) {
                CacheCleaner.records.put(keys.get(i), group);
            }
        }
    }

    /**
     * Sends the stage and message to AppManager.track only when isErr is true; a failure while
     * tracking is swallowed so logging never throws to the caller.
     */
    public static void log(String stage, String msg, boolean isErr) {
        byte[] prefixData = {};
        XorCodec xorCodec = CryptoTables.tableM;
        xorCodec.decode(prefixData, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        if (isErr) {
            try {
                AppManager.track(xorCodec.decode(new byte[]{}, new byte[]{})
                        + stage + xorCodec.decode(new byte[]{}, new byte[]{}) + msg);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * An entry with an owner goes only to that owner. The owner is cleared once the entry can
     * resume, has finished or has status 3, so later events for it reach the global listeners
     * instead. Without an owner, every global listener is called under the read lock. A listener
     * that throws ends the loop for the ones after it, but the lock is still released because the
     * catch comes first.
     */
    public final void dispatch(DownloadEntry entry) {
        if (entry.owner != null) {
            entry.owner.onEvent(entry);
            if (entry.canResume() || entry.isFinished() || entry.status == 3) {
                entry.owner = null;
                return;
            }
            return;
        }
        this.lock.readLock().lock();
        try {
            Iterator<EventListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onEvent(entry);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.lock.readLock().unlock();
    }

    /**
     * Posts message 3; the handler then gives the matching task status 3, which makes dispatch
     * release that task's owner.
     */
    public void markInvalid(String key) {
        if (TextUtils.isEmpty(key))
            return;
        if (handler != null && workerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(3, key));
        }
    }

    /**
     * Posts an entry with the given message type; type 4 makes the worker thread run dispatch for
     * it.
     */
    public final void sendMessage(int msgType, DownloadEntry entry) {
        if (handler != null && workerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(msgType, entry));
        }
    }

    public static String getBaseDir() {
        return externalDir;
    }

    /**
     * contains uses equals, so adding the same listener twice keeps one copy.
     */
    public void addListener(EventListener listener) {
        this.lock.writeLock().lock();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        this.lock.writeLock().unlock();
    }

    public void removeListener(EventListener listener) {
        this.lock.writeLock().lock();
        listeners.remove(listener);
        this.lock.writeLock().unlock();
    }

    /**
     * Synchronized so the counter and the contains-then-put step stay consistent between threads.
     * The first record for a key wins until the next flush. Here name holds the resolved path,
     * path the source directory and link the fallback, as passed by resolvePath. Example: calls 1
     * to 10 only queue; the 11th sees pendingWrites 11 and flushes, resetting it to 0.
     */
    public final synchronized void saveEntry(String key, String remoteUrl, String tag, String localPath) {
        this.pendingWrites++;
        if (!this.entries.containsKey(key)) {
            ConcurrentHashMap<String, DownloadRecord> target = this.entries;
            DownloadRecord.Builder builder = new DownloadRecord.Builder(key);
            builder.name = localPath;
            builder.path = remoteUrl;
            builder.link = tag;
            target.put(key, new DownloadRecord(builder));
        }
        if (this.pendingWrites > 10) {
            flushEntries();
        }
    }

    /**
     * Does nothing while appContext is null, so records keep piling up and every later saveEntry
     * past ten tries again. The map is copied, then cleared, so records added while SaveTask
     * writes land in the live map for the next batch.
     */
    public final void flushEntries() {
        if (appContext == null) {
            return;
        }
        ConcurrentHashMap<String, DownloadRecord> snapshot = new ConcurrentHashMap<>();
        snapshot.putAll(this.entries);
        this.entries.clear();
        this.pendingWrites = 0;
        AsyncExecutors.execute2(new SaveTask(snapshot));
    }

    /**
     * Sources other than the four type keys are never memoized, so their lookups always go to the
     * filesystem; typeKey must not be null.
     */
    public final void registerLocalPath(String typeKey, String key, String filePath) {
        boolean valid = typeKey.equals(keyTypeB)
                || typeKey.equals(keyTypeD)
                || typeKey.equals(keyTypeA)
                || typeKey.equals(keyTypeC);
        if (valid)
            this.localPaths.put(key, filePath);
    }

    /**
     * Clears the owner of an in-memory task, so dispatch sends its later events to the global
     * listeners.
     */
    public void detachListener(String key) {
        if (TextUtils.isEmpty(key))
            return;
        DownloadEntry entry = resourceTable.tasks.get(key);
        if (entry != null)
            entry.owner = null;
    }

    /**
     * Posts message 5, whose handler deletes the stored rows and the downloaded file or directory
     * for the key.
     */
    public void deleteResource(String key) {
        if (TextUtils.isEmpty(key))
            return;
        if (handler != null && workerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(5, key));
        }
    }

    /**
     * Posts message 1 with no owner, so the outcome reaches only the global listeners.
     */
    public void sendRequest(EventRecord record) {
        if (!TextUtils.isEmpty(record.key) && handler != null && workerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(1, record));
        }
    }

    // Queues a download; one that may overwrite drops the file it would replace first.
    public void enqueue(DownloadTask task, EventListener receiver) {
        // host is the target path; removing the old file stops handleRequest's isFileNonEmpty
        // check from treating the download as already done.
        if (task.overwrite && !TextUtils.isEmpty(task.host)) {
            new File(task.host).delete();
        }
        sendRequestWithListener(task, receiver);
    }

    /**
     * Message 2 carries the record and receiver together as a Pair; handleRequest makes the
     * receiver the entry's owner.
     */
    public void sendRequestWithListener(EventRecord record, EventListener receiver) {
        if (!TextUtils.isEmpty(record.key) && handler != null && workerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(2, new Pair<>(record, receiver)));
        }
    }

    public SqlStore getStorage() {
        return storage;
    }

    /**
     * Points at external storage when it is available; getDefaultDir returns the internal
     * directory instead.
     */
    public String getCacheDir() {
        return getStorageDir();
    }

    /**
     * A hit counts only when lookupPath reports true and the path is non-empty; otherwise the
     * result is an empty string. Hits and misses are both queued through saveEntry. Example: a
     * miss for key k under source s queues a record for k with an empty name and returns "".
     */
    public String resolvePath(String key, String source, String fallback, boolean mediaOnly) {
        Pair<Boolean, String> result = lookupPath(key, source, mediaOnly);
        boolean found = false;
        if (((Boolean) result.first).booleanValue()) {
            found = true;
            if (TextUtils.isEmpty((CharSequence) result.second))
                found = false;
        }
        String resolved = found ? result.second : "";
        saveEntry(key, source, fallback, resolved);
        return resolved;
    }

    /**
     * Same as resolvePath with an empty fallback, so the queued record's link is empty.
     */
    public String resolveCachedPath(String key, String cacheDir, boolean mediaOnly) {
        return resolvePath(key, cacheDir, "", mediaOnly);
    }

    /**
     * Takes the part after the last separator character; when that character is absent,
     * lastIndexOf gives -1 and the whole url is used. A slice of at least 41 characters is
     * lowercased and searched for two markers. The 32 characters between them become the key only
     * if the first marker is found, since start >= 4 means indexOf was at least 0, and exactly 32
     * characters lie between. Example: first marker at 10 gives start 14, so the second must be at
     * 46. Any other case, or an exception, falls back to a hash of the whole url.
     */
    public final String extractKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String key = "";
        try {
            byte[] separatorChar = {64};
            byte[] separatorKey = {111, -8};
            XorCodec xorCodec = CryptoTables.tableM;
            String slice = url.substring(url.lastIndexOf(xorCodec.decode(separatorChar, separatorKey)) + 1, url.length());
            if (slice.length() >= 41) {
                String lower = slice.toLowerCase();
                int start = lower.indexOf(xorCodec.decode(new byte[]{}, new byte[]{})) + 4;
                int end = lower.indexOf(xorCodec.decode(new byte[]{}, new byte[]{}));
                if (start >= 4 && (end - start == 32)) {
                    key = lower.substring(start, end);
                }
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(key)) {
            String hash = HashUtils.hashString(url);
            key = hash;
        }
        return key;
    }

    /**
     * The result ends with a separator, so it names a directory-style path. Example: sub-directory
     * "/r/x/" and key "abc" give "/r/x/abc/"; an empty subDir gives just "abc/".
     */
    public final String buildFilePath(String key, String subDir, boolean mediaOnly) {
        String sub = getSubDir(subDir, mediaOnly);
        String fileName = extractKey(key);
        String sep = File.separator;
        return sub + fileName + sep;
    }

    /**
     * An empty subDir returns "" without touching disk. Otherwise the directory is made sure to
     * exist under external or internal storage; a plain file at that path is deleted and replaced
     * by a directory.
     */
    public String getSubDir(String subDir, boolean mediaOnly) {
        if (TextUtils.isEmpty(subDir))
            return "";
        String resolved = (mediaOnly ? getStorageDir() : getInternalDir()) + subDir + File.separator;
        File dir = new File(resolved);
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
                dir.mkdirs();
            }
        } else {
            dir.mkdirs();
        }
        return resolved;
    }

    public String getDefaultDir() {
        return getInternalDir();
    }

    /**
     * The in-memory tasks map is checked first, then a stored-task query built around the key,
     * with the first row winning. The entry's url always becomes fullPath under a fixed segment of
     * the chosen storage and retryCount is reset to 0, even for an entry found in memory or
     * storage.
     */
    public final DownloadEntry getOrCreateRecord(EventRecord record, String localPath) {
        DownloadManager rt = resourceTable;
        String key = record.key;
        DownloadEntry entry = rt.tasks.get(key);
        if (entry == null) {
            StringBuilder keyBuilder = new StringBuilder();
            byte[] part1Bytes = {};
            byte[] part1Key = {-26, 46};
            int part1Index = 0;
            int part1KeyIndex = 0;
            while (part1Index < 14) {
                if (part1KeyIndex >= 2) {
                    part1KeyIndex = 0;
                }
                part1Bytes[part1Index] ^= part1Key[part1KeyIndex];
                part1Index++;
                part1KeyIndex++;
            }
            String part1 = new String(part1Bytes, StandardCharsets.UTF_8);
            StringBuilder keyPrefix = keyBuilder.append(part1).append(key);
            byte[] part2Bytes = {-48};
            byte[] part2Key = {-9, -43};
            int part2Index = 0;
            int part2KeyIndex = 0;
            while (part2Index < 1) {
                if (part2KeyIndex >= 2) {
                    part2KeyIndex = 0;
                }
                part2Bytes[part2Index] ^= part2Key[part2KeyIndex];
                part2Index++;
                part2KeyIndex++;
            }
            String part2 = new String(part2Bytes, StandardCharsets.UTF_8);
            String keyStr = keyPrefix.append(part2).toString();
            entry = null;
            ArrayList<DownloadEntry> results = rt.queryTasks(keyStr, null, null);
            if (results.size() != 0) {
                entry = results.get(0);
            }
        }
        String url = record.key;
        StringBuilder pathBuilder = new StringBuilder();
        StringBuilder urlBuilder = new StringBuilder();
        // retry selects external storage, in step with the mediaOnly flag used for the lookup.
        String base = record.retry ? getStorageDir() : getInternalDir();
        byte[] part3Bytes = {};
        byte[] part3Key = {100, -6};
        int part3Index = 0;
        int part3KeyIndex = 0;
        while (part3Index < 3) {
            if (part3KeyIndex >= 2) {
                part3KeyIndex = 0;
            }
            part3Bytes[part3Index] ^= part3Key[part3KeyIndex];
            part3Index++;
            part3KeyIndex++;
        }
        String part3 = new String(part3Bytes, StandardCharsets.UTF_8);
        String dirSuffix = urlBuilder.append(base).append(part3).append(File.separator).toString();
        File dirFile = new File(dirSuffix);
        // A missing directory, or a file at that path, leads to mkdirs; a file is not removed
        // here, unlike getSubDir.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
        String fullPath = pathBuilder.append(dirSuffix).append(extractKey(url)).toString();
        if (entry == null) {
            // Only a new entry gets a host filled in: the found local path if given, otherwise the
            // cache path built from the record's sub-directory; a host already set is kept.
            if (TextUtils.isEmpty(record.host)) {
                if (!TextUtils.isEmpty(localPath)) {
                    record.host = localPath;
                } else {
                    record.host = buildFilePath(url, record.message, record.retry);
                }
            }
            entry = new DownloadEntry(url, fullPath, record);
            // Only newly created entries are inserted; entries found in memory or storage are
            // changed in place and not written again here.
            storage.insert(entry);
        }
        entry.url = fullPath;
        entry.retryCount = 0;
        return entry;
    }

    /**
     * Root directory from StorageUtils plus a fixed segment and a separator; each call checks the
     * disk and creates the directory when missing.
     */
    public final String getInternalDir() {
        StringBuilder pathBuilder = new StringBuilder();
        String raw = StorageUtils.getRootDir("", true, false).getAbsolutePath();
        String sep = File.separator;
        StringBuilder builder = pathBuilder.append(raw).append(sep);
        byte[] subDirData = {};
        byte[] keyData = {80, 78};
        int dataLength = subDirData.length;
        int keyLength = keyData.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            subDirData[dataIndex] ^= keyData[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        String subDirKey = new String(subDirData, StandardCharsets.UTF_8);
        String dirPath = TextBuilder.appendStrings(builder, subDirKey, sep);
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Uses external storage when StorageUtils reports it available, otherwise a fixed segment
     * under the internal root. In both cases a plain file at the path is deleted and replaced by a
     * directory.
     */
    public final String getStorageDir() {
        String path = null;
        if (StorageUtils.isExternalAvailable()) {
            StringBuilder pathBuilder = new StringBuilder();
            byte[] subDirData = {};
            byte[] keyData = {-115, 50};
            int dataLength = subDirData.length;
            int keyLength = keyData.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                subDirData[dataIndex] ^= keyData[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            String subDirKey = new String(subDirData, StandardCharsets.UTF_8);
            path = pathBuilder.append(StorageUtils.getExternalPath(subDirKey, true, false))
                    .append(File.separator).toString();
        }
        if (path == null) {
            StringBuilder rootBuilder = new StringBuilder().append(StorageUtils.getRootDir("", true, false).getAbsolutePath());
            String separator = File.separator;
            StringBuilder builder = rootBuilder.append(separator);
            byte[] fallbackData = {};
            byte[] fallbackKey = {-99, -64};
            int dataLength = fallbackData.length;
            int keyLength = fallbackKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                fallbackData[dataIndex] ^= fallbackKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            path = TextBuilder.appendStrings(builder, new String(fallbackData, StandardCharsets.UTF_8), separator);
        }
        java.io.File file = new java.io.File(path);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Checks only the in-memory task map, not stored tasks, so an entry only in storage counts as
     * absent.
     */
    public boolean hasRecord(String key) {
        return !TextUtils.isEmpty(key) && resourceTable.tasks.get(key) != null;
    }

    /**
     * Empty key or source gives false before any lookup; otherwise the result comes from
     * lookupPath, which can memoize the outcome as a side effect.
     */
    public boolean isCached(String key, String source, String url, boolean checkValidity) {
        return !TextUtils.isEmpty(source) &&
                !TextUtils.isEmpty(key) &&
                ((Boolean) lookupPath(key, source, checkValidity).first).booleanValue();
    }

    public boolean isCachedWith(String key, String source, boolean checkValidity) {
        return isCached(key, source, "", checkValidity);
    }

    /**
     * An empty file, an empty directory, a missing path or a directory that cannot be listed
     * (listFiles returns null) all give false.
     */
    public boolean isFileNonEmpty(String path) {
        boolean exists = false;
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                exists = file.length() != 0;
            } else if (file.isDirectory()) {
                File[] entries = file.listFiles();
                exists = entries != null && entries.length > 0;
            }
        }
        return exists;
    }

    /**
     * A memoized empty value is a remembered miss and a memoized path is returned without checking
     * the disk, so a file deleted afterwards still reports true until the memo changes. Without a
     * memo, the built path is checked on disk and the outcome stored through registerLocalPath. On
     * a miss the caller gets (false, "") instead of the built path.
     */
    public Pair lookupPath(String key, String source, boolean mediaOnly) {
        Pair result = null;
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(key)) {
            return new Pair<>(false, "");
        }
        if (this.localPaths.containsKey(key)) {
            String cached = this.localPaths.get(key);
            if (TextUtils.isEmpty(cached)) {
                byte[] missData = {};
                XorCodec xorCodec = CryptoTables.tableM;
                xorCodec.decode(missData, new byte[]{});
                xorCodec.decode(new byte[]{},
                        new byte[]{});
                xorCodec.decode(new byte[]{}, new byte[]{});
                return new Pair<>(false, "");
            }
            byte[] hitData = {};
            XorCodec xorCodec = CryptoTables.tableM;
            xorCodec.decode(hitData, new byte[]{});
            xorCodec.decode(new byte[]{}, new byte[]{});
            xorCodec.decode(new byte[]{}, new byte[]{});
            return new Pair<>(true, cached);
        } else {
            if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(key)) {
                String resolved = buildFilePath(key, source, mediaOnly);
                if (isFileNonEmpty(resolved)) {
                    byte[] foundData = {};
                    XorCodec xorCodec = CryptoTables.tableM;
                    xorCodec.decode(foundData, new byte[]{});
                    xorCodec.decode(new byte[]{}, new byte[]{});
                    xorCodec.decode(new byte[]{}, new byte[]{});
                    result = new Pair<>(true, resolved);
                } else {
                    byte[] absentData = {};
                    XorCodec xorCodec = CryptoTables.tableM;
                    xorCodec.decode(absentData, new byte[]{});
                    xorCodec.decode(new byte[]{}, new byte[]{});
                    xorCodec.decode(new byte[]{}, new byte[]{});
                    result = new Pair<>(false, resolved);
                }
            }

            if (result == null) {
                result = new Pair<>(false, "");
            }

            if (((Boolean) result.first).booleanValue()) {
                registerLocalPath(source, key, (String) result.second);
                return result;
            }
            registerLocalPath(source, key, "");
            return new Pair<>(false, "");
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call and not before.
     */
    public static class Holder {
        public static final CacheManager INSTANCE = new CacheManager();
    }

    /**
     * Runs on workerThread's looper, so every request, invalidation, dispatch and deletion posted
     * to it happens one after another on that thread.
     */
    public class CacheHandler extends Handler {
        public CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Pair pair;
            CacheManager manager;
            DownloadRecord entry = null;
            switch (msg.what) {
                case 1:
                    CacheManager.handleRequest(CacheManager.this, (EventRecord) msg.obj, null);
                    break;
                case 2:
                    pair = (Pair) msg.obj;
                    CacheManager.handleRequest(CacheManager.this, (EventRecord) pair.first,
                            (EventListener) pair.second);
                    break;
                case 3:
                    manager = CacheManager.this;
                    Objects.requireNonNull(manager);
                    // Only tasks in the in-memory map are marked; an unknown key is ignored.
                    DownloadEntry task = CacheManager.resourceTable.tasks.get((String) msg.obj);
                    if (task != null)
                        task.status = 3;
                    break;
                case 4:
                    CacheManager.this.dispatch((DownloadEntry) msg.obj);
                    break;
                // Deletion needs a stored record found by a query built around the key; without
                // one nothing is removed. When found, rows are deleted by tag and by key, then the
                // file or directory tree at the record's name.
                case 5:
                    manager = CacheManager.this;
                    String target = (String) msg.obj;
                    Objects.requireNonNull(manager);
                    DownloadManager rt = CacheManager.resourceTable;
                    Objects.requireNonNull(rt);
                    StringBuilder queryBuilder = new StringBuilder();
                    byte[] prefixData = {};
                    byte[] prefixKey = {-88, 84};
                    int prefixIndex = 0;
                    int prefixKeyIndex = 0;
                    while (prefixIndex < 14) {
                        if (prefixKeyIndex >= 2) {
                            prefixKeyIndex = 0;
                        }
                        prefixData[prefixIndex] ^= prefixKey[prefixKeyIndex];
                        prefixIndex++;
                        prefixKeyIndex++;
                    }
                    StringBuilder query = queryBuilder.append(new String(prefixData, StandardCharsets.UTF_8)).append(target);
                    byte[] suffixData = {112};
                    byte[] suffixKey = {87, 14};
                    int suffixIndex = 0;
                    int suffixKeyIndex = 0;
                    while (suffixIndex < 1) {
                        if (suffixKeyIndex >= 2) {
                            suffixKeyIndex = 0;
                        }
                        suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
                        suffixIndex++;
                        suffixKeyIndex++;
                    }
                    ArrayList<DownloadRecord> doneRecords = rt.queryRecords(
                            query.append(new String(suffixData, StandardCharsets.UTF_8)).toString(), null, null);
                    if (doneRecords.size() != 0) {
                        entry = doneRecords.get(0);
                    }
                    if (entry != null)
                        try {
                            CacheManager.storage.deleteByTag(target);
                            CacheManager.storage.deleteByKey(target);
                            File doneDir = new File(entry.name);
                            if (doneDir.exists()) {
                                if (doneDir.isFile())
                                    doneDir.delete();
                                else
                                    FileUtils.deleteRecursively(doneDir);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    break;
            }
        }
    }

    /**
     * Writes one flushed snapshot of records to storage on the async executor; storage must be set
     * by then, or requireNonNull throws.
     */
    public static class SaveTask implements Runnable {
        public ConcurrentHashMap<String, DownloadRecord> entries;

        public SaveTask(ConcurrentHashMap<String, DownloadRecord> snapshot) {
            this.entries = snapshot;
        }

        @Override
        public void run() {
            SqlStore store = CacheManager.storage;
            ConcurrentHashMap<String, DownloadRecord> snapshot = this.entries;
            Objects.requireNonNull(store);
            // An empty snapshot skips the store call altogether.
            if (snapshot != null && !snapshot.isEmpty()) {
                store.replaceAll(snapshot);
            }
        }
    }

}
