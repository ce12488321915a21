/*
 * Keeps namespace-keyed config records in memory and serves single values out of each record's
 * JSON payload, using a lazily created singleton. parseJsonEntries turns a JSON array into records
 * and swaps them in through replaceEntries, which also empties the per-key value cache;
 * getConfigValue reads both maps under the read side of a shared lock. setParams gives the
 * parameters to a ConfigUpdater and runs it on a secondary handler thread. After each accepted
 * setParams, refresh may run the CloudConfigTask once on a primary handler thread. The static
 * context, initialized and debugEnabled fields must be set before the first getInstance call,
 * because the constructor reads them.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.beldetia.cms_cloud_config.base.BaseParamsConfig;

import app.ads.query.Logger2;
import app.crypto.XorCodec;
import app.data3.RecordInfo;
import app.connection.NetworkMonitor;
import app.codec.Codecs;
import app.text.TextBuilder;
import app.util3.HandlerThreads;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values fetched from a record are cached per namespace and name until the next non-empty
 * replacement of the records.
 */
public class ConfigCache {
    /**
     * When true, ConfigUpdater.start schedules a repeating alarm with a reset receiver instead of
     * registering the click receiver, and refresh refuses to run while it is false.
     */
    public static boolean useAlarmScheduling = false;
    public BaseParamsConfig params;
    /**
     * Gates getInstance: while false it returns null, and the singleton is not constructed.
     */
    public static boolean initialized;
    public static Context context;
    public ConfigUpdater fileUpdater;
    public CloudConfigTask remoteLoader;
    /**
     * Records keyed by their namespace; only those whose sequence is 1 are served by
     * getConfigValue.
     */
    public HashMap<String, RecordInfo> entries;
    /**
     * Parsed values keyed by a string derived from both namespace and name, so equal names in
     * different namespaces do not collide.
     */
    public HashMap<String, Object> cache;
    public static boolean debugEnabled;
    /**
     * Set by ConfigUpdater.start after it registers its receiver, so later start calls skip
     * registration.
     */
    public boolean loaded;
    /**
     * Guards entries and cache: replaceEntries takes the write side and getConfigValue the read
     * side.
     */
    public ReadWriteLock lock;

    static {
        byte[] data = {};
        byte[] mask = {54, 24};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public interface ResultCallback {
        void onResult(boolean isOk);
    }

    /**
     * The instance is built on first access to this holder, which happens only through getInstance
     * once initialized is true.
     */
    public static class Holder {
        public static ConfigCache instance = new ConfigCache(null);
    }


    public ConfigCache(ConfigListener listener) {
        this.lock = new ReentrantReadWriteLock();
        // Both loaders get callbacks wrapping this instance, and both take the static context as
        // it stands at construction time.
        this.fileUpdater = new ConfigUpdater(ConfigCache.context, new ConfigListener(this));
        this.remoteLoader = new CloudConfigTask(ConfigCache.context, new ConfigObserver(this));
        this.remoteLoader.useTestServer = ConfigCache.debugEnabled;
        this.entries = new HashMap<>();
        this.cache = new HashMap<>();
    }
    public static ConfigCache getInstance() {
        if (ConfigCache.initialized) {
            return Holder.instance;
        }
        return null;
    }

    /**
     * An empty map leaves the current records and cached values untouched; a non-empty one
     * replaces every record and drops all cached values, since these were read from the old
     * records.
     */
    public void replaceEntries(HashMap<String, RecordInfo> newEntries) {
        HashMap<String, Object> cacheMap = this.cache;
        if (cacheMap != null) {
            if (this.entries != null) {
                this.lock.writeLock().lock();
                if (newEntries.size() > 0) {
                    cacheMap.clear();
                    this.entries.clear();
                    this.entries.putAll(newEntries);
                }
                this.lock.writeLock().unlock();
            }
        }
    }

    /**
     * 获取配置值
     * @param namespace 字段前缀
     * @param defaultValue 默认值
     */
    public <T> Object getConfigValue(String namespace, String name, T defaultValue) {
        Object newValue;
        // Every return path below releases this read lock first, including the early default
        // returns and the exception path.
        this.lock.readLock().lock();
        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(name)) {
            StringBuilder keyBuilder = TextBuilder.newBuilderWith(namespace);
            byte[] data = {};
            byte[] mask = {-88, -10};
            for (int i = 0, k = 0; i < 7; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            String cacheKey = TextBuilder.appendStrings(keyBuilder, new String(data, StandardCharsets.UTF_8), name);
            HashMap<String, Object> cacheMap = this.cache;
            // A cache hit skips JSON parsing; misses and defaults are never cached, so a missing
            // name re-parses the record on each call.
            if (cacheMap != null && (newValue = cacheMap.get(cacheKey)) != null) {
                this.lock.readLock().unlock();
                return newValue;
            }
            RecordInfo info = null;
            HashMap<String, RecordInfo> hashMap = this.entries;
            if (hashMap != null && !TextUtils.isEmpty(namespace)) {
                info = hashMap.get(namespace);
            }
            if (info == null) {
                this.lock.readLock().unlock();
                return defaultValue;
            } else if (info.sequence != 1) {
                this.lock.readLock().unlock();
                return defaultValue;
            } else {
                String configJson = info.message;
                if (TextUtils.isEmpty(configJson)) {
                    this.lock.readLock().unlock();
                    return defaultValue;
                }
                try {
                    // Example: record "ads" with message {"limit":5} and sequence 1;
                    // getConfigValue("ads", "limit", 3) returns 5 and caches it, while asking for
                    // "size" returns 3.
                    JSONObject jsonObject = new JSONObject(configJson);
                    Object value = jsonObject.opt(name);
                    if (value != null) {
                        HashMap<String, Object> map = this.cache;
                        if (map != null) {
                            map.put(cacheKey, value);
                        }
                        // Because of erasure this cast is not checked at run time, so the caller
                        // receives whatever JSON type the record holds.
                        defaultValue = (T) value;
                    }
                    this.lock.readLock().unlock();
                    return defaultValue;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The lock is released before building the log line, which records the
                    // namespace, name and parser message.
                    this.lock.readLock().unlock();
                    StringBuilder builder = new StringBuilder();
                    XorCodec codec = Codecs.xorCodec;
                    TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, namespace);
                    TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, name);
                    builder.append(codec.decode(new byte[]{}, new byte[]{}));
                    builder.append(e.getMessage());
                    Logger2.log(builder.toString());
                    return defaultValue;
                }
            }
        } else {
            this.lock.readLock().unlock();
            return defaultValue;
        }
    }

    /**
     * A later item with the same namespace overwrites an earlier one in newEntries.
     */
    public final void parseJsonEntries(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                // An empty array never reaches replaceEntries, so the existing records stay in
                // place.
                if (jsonArray.length() > 0) {
                    HashMap<String, RecordInfo> newEntries = new HashMap<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.optJSONObject(i);
                        RecordInfo info = new RecordInfo();
                        XorCodec codec = Codecs.xorCodec;
                        String namespace = itemObj.optString(codec.decode(new byte[]{}, new byte[]{-53, -122}));
                        info.detail = namespace;
                        String message = itemObj.optString(codec.decode(new byte[]{}, new byte[]{}));
                        info.message = message;
                        int sequence = itemObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        info.sequence = sequence;
                        newEntries.put(namespace, info);
                    }
                    replaceEntries(newEntries);
                }
            } catch (JSONException e) {
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] mask = {37, -20};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    data[i] ^= mask[k];
                }
                builder.append(new String(data, StandardCharsets.UTF_8));
                builder.append(e.getMessage());
                Logger2.log(builder.toString());
                e.printStackTrace();
            }
        }
    }

    public void setParams(BaseParamsConfig configParams, final ResultCallback callback) {
        // The first parameters are always accepted; after that, a new config is taken only when
        // its channelType is 1.
        if (this.fileUpdater != null && configParams != null && (this.params == null || configParams.channelType == 1)) {
            this.params = configParams;
            this.fileUpdater.params = configParams;
            // start runs before load on the same thread, and the callback reports true once both
            // return, whatever load found.
            HandlerThreads.postSecondary(new Runnable() {
                public void run() {
                    ConfigCache.this.fileUpdater.start();
                    ConfigCache.this.fileUpdater.load();
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            });
            // sourceType 1 allows one later refresh, and channelType -1 stops this same object
            // from being accepted again.
            this.params.sourceType = 1;
            this.params.channelType = -1;
        } else {
            byte[] data = {};
            byte[] mask = {100, 68};
            for (int i = 0, k = 0; i < 71; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            // On rejection the callback gets false after the log line.
            Logger2.log(new String(data, StandardCharsets.UTF_8));
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    public void refresh(final ResultCallback callback) {
        // Refresh needs parameters from setParams, a context, alarm scheduling enabled and a
        // network type other than -1.
        if (this.remoteLoader != null && this.params != null && context != null && useAlarmScheduling && NetworkMonitor.networkType != -1) {
            if (this.params.sourceType == 1) {
                this.remoteLoader.params = this.params;
                HandlerThreads.postPrimary(new Runnable() {
                    public void run() {
                        ConfigCache.this.remoteLoader.start();
                        ConfigCache.this.remoteLoader.load();
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                });
                // Resetting sourceType means a second refresh answers false until setParams is
                // accepted again.
                this.params.sourceType = -1;
            } else if (callback != null) {
                callback.onResult(false);
            }
        } else {
            byte[] data = {};
            byte[] mask = {-100, -20};
            for (int i = 0, k = 0; i < 95; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            // On this path only a log line is written; the callback is not called.
            Logger2.log(new String(data, StandardCharsets.UTF_8));
        }
    }
}
