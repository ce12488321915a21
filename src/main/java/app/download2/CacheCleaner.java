/*
 * Decides when the download cache should be cleaned and which cached files and rows to remove.
 * CLEAR_TASK asks the shared instance's tryClean whether a clean is due. tryClean checks a busy
 * flag, the static records map, the time since the last clean stored in SharedPrefs, and the
 * combined size of two cache folders. When it returns true, the instance is handed to a
 * CleanupTask on AsyncExecutors.execute2. cleanExpired walks the download records and asks
 * shouldEvict about each one, then deletes files, storage rows and localPaths entries to match.
 * purgeFiles walks the resource entries and then has storage drop its expired rows.
 */
package app.download2;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.database.SqlStore;
import app.fileutil.FileUtils;
import app.util.CryptoTables;
import app.util3.SharedPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CacheCleaner {

    /**
     * Name of the SharedPrefs file that tryClean reads and writes. It is built once in the static
     * block.
     */
    public static final String prefsName;

    /**
     * Key that holds the time of the last clean, in epoch milliseconds. It is read with a default
     * of 0, so before any clean has been stored, diff in tryClean equals the current epoch time
     * and always passes the ten-day check.
     */
    public static final String lastCleanKey;

    /**
     * Set to true by tryClean once its first check passes. While it is true, tryClean returns
     * false at once.
     */
    public boolean busy = false;

    /** The group of each cached key, read when expired entries are cleaned. */
    public static HashMap<String, String> records;
    public static final String tag = "CacheCleaner";

    /**
     * The argument is ignored, which is why Holder can construct the instance with null.
     */
    public CacheCleaner(PaintFactory c) {}

    static {
        // XOR-decode with a repeating two-byte key
        byte[] prefsBytes = {};
        byte[] prefsMask = {-63, 18};
        // k cycles 0, 1, 0, 1, so byte i is combined with mask[i % 2]. The loop bound sets how
        // many bytes are decoded.
        for (int i = 0, k = 0; i < 13; i += 1, k += 1) {
            if (k >= 2) {
                k = 0;
            }
            prefsBytes[i] = (byte) (prefsBytes[i] ^ prefsMask[k]);
        }
        prefsName = new String(prefsBytes, StandardCharsets.UTF_8);
        byte[] lastCleanBytes = {};
        byte[] lastCleanMask = {-107, -74};
        for (int i = 0, k = 0; i < 30; i += 1, k += 1) {
            if (k >= 2) {
                k = 0;
            }
            lastCleanBytes[i] = (byte) (lastCleanBytes[i] ^ lastCleanMask[k]);
        }
        lastCleanKey = new String(lastCleanBytes, StandardCharsets.UTF_8);
        // The map starts empty, so tryClean returns false until something adds entries to records.
        records = new HashMap<>();
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first accessed, and every caller here
     * shares that one object and its busy flag.
     */
    public static class Holder {
        public static final CacheCleaner INSTANCE = new CacheCleaner(null);
    }

    /** Starts a cleanup in the background when the cleaner has records and is not already busy. */
    public static final Runnable CLEAR_TASK = new Runnable() {
        @Override
        public void run() {
            CacheCleaner instance = Holder.INSTANCE;
            // tryClean both runs the checks and stores the new clean time, so the background task
            // is queued only when every check has passed.
            if (instance.tryClean()) {
                app.async.AsyncExecutors.execute2(new CleanupTask(instance));
            }
        }
    };

    public static void purgeFiles(CacheCleaner cleaner) {
        try {
            byte[] bytes = {};
            byte[] mask = {-89, -92};
            for (int i = 0, k = 0; i < 21; i += 1, k += 1) {
                if (k >= 2) {
                    k = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ mask[k]);
            }
            new String(bytes, StandardCharsets.UTF_8);
            CacheManager cacheManager = CacheManager.Holder.INSTANCE;
            // An empty list skips both the loop and the deleteExpired call below.
            ArrayList<DownloadEntry> entries = CacheManager.resourceTable.loadAll();
            if (!entries.isEmpty()) {
                for (Iterator<DownloadEntry> it = entries.iterator(); it.hasNext(); ) {
                    DownloadEntry entry = it.next();
                    String path = entry.info.path;
                    File f = new File(path);
                    if (!f.exists()) {
                        if (f.isFile()) {
                            f.delete();
                        } else {
                            FileUtils.deleteRecursively(f);
                        }
                    }
                }
                // Runs once, after the whole list has been walked, so storage-side expiry follows
                // the file pass.
                CacheManager cm = CacheManager.Holder.INSTANCE;
                cm.getStorage().deleteExpired();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanExpired(CacheCleaner cleaner) {
        try {
            CacheManager cm = CacheManager.Holder.INSTANCE;
            // Each returned record carries link, key, progress and name. name is used as a file
            // path, and progress is passed to shouldEvict as the record's time.
            ArrayList<DownloadRecord> records = CacheManager.resourceTable.queryRecords(null, null, null);
            HashMap<String, String> map = new HashMap<>();
            // Copying into a new map means that later changes to the static records map do not
            // alter the decisions made during this pass.
            map.putAll(CacheCleaner.records);

            if (!records.isEmpty()) {
                for (Iterator<DownloadRecord> it = records.iterator(); it.hasNext(); ) {
                    DownloadRecord record = it.next();
                    if (record != null) {
                        // Evicted records always lose their storage row. The file is deleted, and
                        // the key removed from localPaths, only when the file still exists.
                        if (cleaner.shouldEvict(record.link, record.key, record.progress, map)) {
                            cm = CacheManager.Holder.INSTANCE;
                            SqlStore sqlStore = cm.getStorage();
                            sqlStore.deleteByTag(record.key);
                            String path = record.name;
                            File f = new File(path);
                            if (f.exists()) {
                                byte[] bytes = {-43};
                                byte[] mask = {-118, 42};
                                XorCodec xorCodec = CryptoTables.tableM;
                                xorCodec.decode(bytes, mask);
                                xorCodec.decode(new byte[]{}, new byte[]{});
                                xorCodec.decode(new byte[]{}, new byte[]{});
                                cleaner.log(xorCodec.decode(new byte[]{}, new byte[]{}), xorCodec.decode(new byte[]{}, new byte[]{}) + record.link + xorCodec.decode(new byte[]{}, new byte[]{}) + f.getName());
                                // A plain file is deleted directly. Anything else at the path,
                                // such as a directory, is removed with its contents.
                                if (f.isFile()) {
                                    f.delete();
                                } else {
                                    FileUtils.deleteRecursively(f);
                                }

                                cm.localPaths.remove(record.key);
                            }
                        } else {
                            // 1728000000 ms is 20 days. A record that shouldEvict kept, that is
                            // older than that and whose link equals this encoded name, has its
                            // folder removed by removeEntry.
                            if (System.currentTimeMillis() - record.progress > 1728000000L) {
                                byte[] bytes = {};
                                byte[] mask = {-13, -116};
                                for (int i = 0, k = 0; i < 5; i += 1, k += 1) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                                }
                                if (new String(bytes, StandardCharsets.UTF_8).equals(record.link)) {
                                    cleaner.removeEntry(record);
                                }
                            }

                            // Whether or not it was removed above, a kept record whose file is
                            // gone has its storage row dropped, so the table does not keep
                            // pointing at missing paths.
                            String path = record.name;
                            File f = new File(path);
                            if (!f.exists()) {
                                cm = CacheManager.Holder.INSTANCE;
                                SqlStore sqlStore = cm.getStorage();
                                sqlStore.deleteByTag(record.key);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when record.name names an existing regular file. It logs the removal, deletes the
     * file's parent folder recursively, and then forgets the key in localPaths. A bare name with
     * no parent makes getParent return null and the File constructor throw. Inside cleanExpired,
     * that throw ends the pass through its catch.
     */
    public final void removeEntry(DownloadRecord record) {
        File df = new File(record.name);
        if (df.exists() && df.isFile()) {
            byte[] bytes = {};
            byte[] mask = {};
            XorCodec xorCodec = CryptoTables.tableM;
            xorCodec.decode(bytes, mask);
            xorCodec.decode(new byte[]{}, new byte[]{});
            xorCodec.decode(new byte[]{}, new byte[]{});
            xorCodec.decode(new byte[]{}, new byte[]{});
            log(xorCodec.decode(new byte[]{}, new byte[]{}), xorCodec.decode(new byte[]{}, new byte[]{}) + record.link + xorCodec.decode(new byte[]{}, new byte[]{}) + record.name);
            // removes the whole folder holding the file
            String parent = df.getParent();
            FileUtils.deleteRecursively(new File(parent));
            CacheManager cm;
            cm = CacheManager.Holder.INSTANCE;
            cm.localPaths.remove(record.key);
        }
    }

    /**
     * Maps link to a rule number, kind, and applies that kind's age rule to time, an
     * epoch-millisecond value. A null or empty link never evicts. Kinds 1 to 4 evict after 20
     * days. Kinds 5 to 7 evict after 5 days unless key is in map. Kinds 12 to 14 always evict.
     * Every other kind, including the unmatched -1, keeps the entry.
     */
    public final boolean shouldEvict(String link, String key, long time, HashMap<String, String> map) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        // match the link against the encoded names and pick its eviction rule
        int kind = -1;
        // The hash picks one candidate name, and the equals check confirms it. A different string
        // with the same hash therefore leaves kind at -1.
        switch (link.hashCode()) {
            case -1796610084: {
                byte[] bytes = {};
                byte[] mask = {57, 69};
                for (int i = 0, k = 0; i < 10; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 14;
                }
                break;
            }
            case -1788238132: {
                byte[] bytes = {};
                byte[] mask = {15, -76};
                for (int i = 0, k = 0; i < 9; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 10;
                }
                break;
            }
            case -1702622775: {
                byte[] bytes = {};
                byte[] mask = {-122, 22};
                for (int i = 0, k = 0; i < 10; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 3;
                }
                break;
            }
            case -1644984009: {
                byte[] bytes = {};
                byte[] mask = {-111, -71};
                for (int i = 0, k = 0; i < 8; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 5;
                }
                break;
            }
            case -1195419801: {
                byte[] bytes = {};
                byte[] mask = {-87, -110};
                for (int i = 0, k = 0; i < 10; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 7;
                }
                break;
            }
            case -1069352748: {
                byte[] bytes = {};
                byte[] mask = {-97, -28};
                for (int i = 0, k = 0; i < 6; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 11;
                }
                break;
            }
            case -976371828: {
                byte[] bytes = {};
                byte[] mask = {109, 24};
                for (int i = 0, k = 0; i < 12; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 9;
                }
                break;
            }
            case -680495962: {
                byte[] bytes = {};
                byte[] mask = {-49, -31};
                for (int i = 0, k = 0; i < 7; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 8;
                }
                break;
            }
            case -449352914: {
                byte[] bytes = {};
                byte[] mask = {-105, -18};
                for (int i = 0, k = 0; i < 9; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 15;
                }
                break;
            }
            case 74710533: {
                byte[] bytes = {};
                byte[] mask = {-5, 104};
                for (int i = 0, k = 0; i < 5; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 0;
                }
                break;
            }
            case 98712316: {
                byte[] bytes = {};
                byte[] mask = {124, 106};
                for (int i = 0, k = 0; i < 5; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 2;
                }
                break;
            }
            case 600640578: {
                byte[] bytes = {};
                byte[] mask = {-21, 102};
                for (int i = 0, k = 0; i < 9; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 6;
                }
                break;
            }
            case 1151376233: {
                byte[] bytes = {};
                byte[] mask = {38, -65};
                for (int i = 0, k = 0; i < 8; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 13;
                }
                break;
            }
            case 1224224936: {
                byte[] bytes = {};
                byte[] mask = {-110, -111};
                for (int i = 0, k = 0; i < 7; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 12;
                }
                break;
            }
            case 1253586228: {
                byte[] bytes = {};
                byte[] mask = {76, 60};
                for (int i = 0, k = 0; i < 18; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 4;
                }
                break;
            }
            case 1347956103: {
                byte[] bytes = {};
                byte[] mask = {-95, 3};
                for (int i = 0, k = 0; i < 13; i += 1, k += 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[k]);
                }
                if (link.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    kind = 1;
                }
                break;
            }
            default:
                break;
        }
        // Example: link matching kind 6, time six days old, key absent from map: 518400000 >
        // 432000000, so the result is true. If map holds the key, the result is false.
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4: {
                // 1728000000 ms is 20 days. A record stamped 21 days ago gives about 1814400000
                // and is evicted. One stamped 19 days ago falls through and returns false.
                if (System.currentTimeMillis() - time > 1728000000L) {
                    return true;
                }
                break;
            }
            case 5:
            case 6:
            case 7: {
                // 432000000 ms is 5 days. A key found in the map snapshot of records is kept even
                // when older than that.
                if (System.currentTimeMillis() - time > 432000000L) {
                    return !map.containsKey(key);
                }
                break;
            }
            case 12:
            case 13:
            case 14: {
                // These kinds are evicted regardless of age and of the map.
                return true;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Builds an encoded prefix, then label, an encoded separator and message, and passes the
     * result to AppManager.track. Exceptions are swallowed, so a logging failure never interrupts
     * a clean.
     */
    public final void log(String label, String message) {
        try {
            byte[] prefixBytes = {};
            byte[] prefixMask = {-93, 123};
            for (int i = 0, k = 0; i < 14; i += 1, k += 1) {
                if (k >= 2) {
                    k = 0;
                }
                prefixBytes[i] = (byte) (prefixBytes[i] ^ prefixMask[k]);
            }
            String str = new String(prefixBytes, StandardCharsets.UTF_8);
            byte[] separatorBytes = {};
            byte[] separatorMask = {-117, -63};
            for (int i = 0, k = 0; i < 9; i += 1, k += 1) {
                if (k >= 2) {
                    k = 0;
                }
                separatorBytes[i] = (byte) (separatorBytes[i] ^ separatorMask[k]);
            }
            str += label + new String(separatorBytes, StandardCharsets.UTF_8) + message;
            AppManager.track(str);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a clean should start now. The checks run in this order: not busy and
     * records non-empty, at least ten days since the stored time, default directory not a plain
     * file, and the two folders together at least 300 MiB. When all pass, the current time is
     * stored as the new last-clean time.
     */
    public final boolean tryClean() {
        if (!busy && !records.isEmpty()) {
            // Once set here, busy stays set on every path out of this block, including the early
            // returns below.
            busy = true;
            try {
                CryptoTables.decodeViaM(new byte[]{}, new byte[]{});
                SharedPrefs sp = SharedPrefs.getInstance(prefsName);
                long lastTime = sp.getLong(lastCleanKey, 0);
                long diff = System.currentTimeMillis() - lastTime;
                log(CryptoTables.decodeViaM(new byte[]{}, new byte[]{}), CryptoTables.decodeViaM(new byte[]{}, new byte[]{}) + diff + CryptoTables.decodeViaM(new byte[]{}, new byte[]{}) + "");
                CryptoTables.decodeViaM(new byte[]{}, new byte[]{});
                // 864000000 ms is 10 days. A last clean 3 days ago gives diff of about 259200000,
                // so the method returns false.
                if (diff < 864000000L) {
                    CryptoTables.decodeViaM(new byte[]{}, new byte[]{});
                    return false;
                }
                CacheManager cm = CacheManager.getInstance();
                String defaultDir = cm.getDefaultDir();
                File dc = new File(defaultDir);
                cm = CacheManager.getInstance();
                String cacheDir = cm.getCacheDir();
                File cc = new File(cacheDir);
                // The cache folder counts as zero when it does not exist. The default folder is
                // measured even if it is missing.
                long ccSize = cc.exists() ? FileUtils.getFolderSize(cc) : 0;
                if (dc.isFile()) {
                    CryptoTables.decodeViaM(new byte[]{}, new byte[]{});
                    return false;
                }
                long dcSize = FileUtils.getFolderSize(dc);
                long totalSize = dcSize + ccSize;
                CryptoTables.decodeViaM(new byte[]{}, new byte[]{});
                CryptoTables.decodeViaM(new byte[]{}, new byte[]{});
                log(CryptoTables.decodeViaM(new byte[]{}, new byte[]{}), CryptoTables.decodeViaM(new byte[]{}, new byte[]{}) + totalSize + CryptoTables.decodeViaM(new byte[]{}, new byte[]{}) + "");
                // 314572800 bytes is 300 MiB. For example, 200 MiB plus 150 MiB gives 350 MiB,
                // which passes the check. 250 MiB in total returns false.
                if (totalSize < 314572800) {
                    CryptoTables.decodeViaM(new byte[]{}, new byte[]{});
                    return false;
                }
                CryptoTables.decodeViaM(new byte[]{}, new byte[]{});
                SharedPrefs tmp = SharedPrefs.getInstance(prefsName);
                // The time is stored before the cleanup runs, so the next ten-day window starts
                // now even if the background task later fails.
                tmp.putLong2(lastCleanKey, System.currentTimeMillis());
            } catch (Exception e) {
                // An exception here is printed and control falls through to return true, so a
                // failed check still starts a cleanup.
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
