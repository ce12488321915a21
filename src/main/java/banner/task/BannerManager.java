/*
 * Process-wide holder of banner state. Creating it schedules a BannerFetchTask through
 * AsyncExecutors, so banner and items fill in later on another thread and may still be empty right
 * after getInstance returns. Each file path is the storage directory from
 * StorageUtils.getDirectory, a separator and a name built from a byte array, and is null when that
 * directory is unavailable. parseItems turns list JSON into an ItemList of BannerEntry objects of
 * supported types.
 */
package banner.task;

import android.text.TextUtils;

import app.async.AsyncExecutors;
import app.main.GameItem;
import app.banner.BannerEntry;
import app.request9.ItemList;
import storage.StorageUtils;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.tasksystem.banner.BannerData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Holds the banner data and item lists loaded from cached files
public class BannerManager {
    /**
     * Replaced as a whole by BannerFetchTask. It stays null until a banner file has been read.
     */
    public BannerData banner = null;
    /**
     * BannerFetchTask clears and refills this list under the manager's monitor rather than
     * replacing it, unless the list is null.
     */
    public ArrayList<GameItem> items = new ArrayList<>();
    /**
     * Monitor for the double-checked creation in getInstance. Its text comes from the XOR loop in
     * the static block.
     */
    public static final String lock;
    public static BannerManager instance;

    static {
        byte[] data = {};
        byte[] key = {-45, -37};
        // Same repeating-key XOR as the path builders: byte i is XORed with key[i % key.length].
        for (int i = 0, kl = 0; i < data.length; i++, kl++) {
            if (kl >= key.length) kl = 0;
            data[i] ^= key[kl];
        }
        lock = new String(data, StandardCharsets.UTF_8);
        instance = null;
    }

    public BannerManager() {
        // The fetch runs asynchronously, so the constructor returns before any file has been read.
        AsyncExecutors.execute2(new BannerFetchTask(this));
    }

    /**
     * Static with a manager argument, but the result depends only on the storage directory.
     * BannerFetchTask reads from this path and BannerSaveTask writes to it.
     */
    public static String resolveConfigPath(BannerManager manager) {
        String path;
        File dir = StorageUtils.getDirectory("", true, false);
        if (dir != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(dir.getAbsolutePath());
            sb.append(File.separatorChar);
            byte[] data = {};
            byte[] key = {-38, -80};
            for (int i = 0, kl = 0; i < 18; i++, kl++) {
                if (kl >= 2) kl = 0;
                data[i] ^= key[kl];
            }
            sb.append(new String(data, StandardCharsets.UTF_8));
            path = sb.toString();
        } else {
            path = null;
        }
        return path;
    }

    public static BannerManager getInstance() {
        // Double-checked creation. The outer check skips locking once an instance exists. The
        // inner check, made under the lock, stops two racing callers from each building a manager
        // and starting two fetches.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the storage directory is unavailable. Otherwise it returns the directory
     * path, a separator and the file name built below.
     */
    public String getBannerFilePath() {
        String parentDir;
        File dir = StorageUtils.getDirectory("", true, false);
        if (dir != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(dir.getAbsolutePath());
            sb.append(File.separatorChar);
            byte[] data = {};
            byte[] key = {6, -108};
            for (int i = 0, kl = 0; i < data.length; i++, kl++) {
                if (kl >= key.length) kl = 0;
                data[i] ^= key[kl];
            }
            sb.append(new String(data, StandardCharsets.UTF_8));
            parentDir = sb.toString();
        } else {
            parentDir = null;
        }
        return parentDir;
    }

    /**
     * Built the same way as getBannerFilePath, with its own name bytes and key. Its result is null
     * under the same condition.
     */
    public final String getListFilePath() {
        String parentDir;
        File dir = StorageUtils.getDirectory("", true, false);
        if (dir != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(dir.getAbsolutePath());
            sb.append(File.separatorChar);
            byte[] data = {};
            byte[] key = {-126, 62};
            for (int i = 0, kl = 0; i < data.length; i++, kl++) {
                if (kl >= key.length) kl = 0;
                data[i] ^= key[kl];
            }
            sb.append(new String(data, StandardCharsets.UTF_8));
            parentDir = sb.toString();
        } else {
            parentDir = null;
        }
        return parentDir;
    }

    /**
     * Returns null for empty input, a status other than 200, or malformed JSON. Otherwise it
     * returns an ItemList holding only entries of supported types, which may be none.
     */
    public final ItemList parseItems(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(str);
            byte[] codeData = {};
            byte[] codeKey = {58, 2};
            for (int i = 0, kl = 0; i < codeData.length; i++, kl++) {
                if (kl >= codeKey.length) kl = 0;
                codeData[i] ^= codeKey[kl];
            }
            // A missing status key reads as 0 through optInt, so the method falls through and
            // returns null.
            if (json.optInt(new String(codeData, StandardCharsets.UTF_8)) == 200) {
                ItemList itemList = new ItemList();
                byte[] listData = {};
                byte[] listKey = {72, 97};
                for (int i = 0, kl = 0; i < listData.length; i++, kl++) {
                    if (kl >= listKey.length) kl = 0;
                    listData[i] ^= listKey[kl];
                }
                JSONArray array = json.optJSONArray(new String(listData, StandardCharsets.UTF_8));
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws on an element that is not an object, which aborts
                        // the whole parse and returns null instead of skipping that entry.
                        JSONObject item = array.getJSONObject(i);
                        if (item != null) {
                            BannerEntry bannerEntry = new BannerEntry();
                            bannerEntry.type = item.optInt(CryptoTables.tableL.decode(new byte[0], new byte[]{81, -43}));
                            bannerEntry.title = item.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                            item.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                            bannerEntry.value = item.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                            item.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                            // Type 3 is only accepted when the SDK flag is set
                            boolean supported = false;
                            // Both branches keep 2, 4, 5, 6, 7 and 12. For example, type 9 is
                            // dropped either way, and type 3 is dropped while isFeatureEnabled is
                            // false.
                            if (!CommonsSDK.isFeatureEnabled() ? (bannerEntry.type == 2 || bannerEntry.type == 4 || bannerEntry.type == 5 || bannerEntry.type == 6 || bannerEntry.type == 7 || bannerEntry.type == 12) : (bannerEntry.type == 2 || bannerEntry.type == 3 || bannerEntry.type == 4 || bannerEntry.type == 5 || bannerEntry.type == 6 || bannerEntry.type == 7 || bannerEntry.type == 12)) {
                                supported = true;
                            }
                            if (supported) {
                                itemList.items.add(bannerEntry);
                            }
                        }
                    }
                }
                // A 200 response with a missing or empty array still returns a non-null, empty
                // ItemList.
                return itemList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
