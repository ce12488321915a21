/*
 * Holds switch settings for one owner id and answers whether each switch is on. Requests go out as
 * SwitchFetchRequest objects from fetch, reloadAll, refreshKeys or onEventMainThread. Their
 * callback only posts messages. Handler, on a secondary looper, merges results into jsonByKey and
 * jsonByCode, notifies the listener, or schedules retries. Queries read jsonByKey and fall back to
 * static caches that outlive an instance.
 */
package app.chat.tip;
import app.chat11.CommonHelpers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog3.CommonHelper;
import app.media2.ResultCallback;
import app.chat.join.UserPrefs;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CryptoTables;
import app.util3.HandlerThreads;

import com.app.immsg.msg.UserRefreshSwitchMsgContent;
import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchManager {
    public static final String KEY_1040;

    // Switch keys, decoded once when the class is loaded.
    static {
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        KEY_1040 = CryptoTables.decode(new byte[]{}, new byte[]{});
        KEY_113_114 = CryptoTables.decode(new byte[]{}, new byte[]{});
        KEY_11 = CryptoTables.decode(new byte[]{}, new byte[]{});
        KEY_107 = CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        KEY_9 = CryptoTables.decode(new byte[]{}, new byte[]{});
        STORED_FLAG_SECONDARY = CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        KEY_14 = CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        STORED_FLAG_PRIMARY = CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        KEY_51 = CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        KEY_213 = CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        // Retry delays in milliseconds, indexed by attempt: attempt 0 waits 1000 and attempt 3
        // waits 8000.
        RETRY_DELAYS_MS = new int[]{1000, 2000, 4000, 8000};
    }

    public static final String KEY_51;

    public static final String KEY_9;

    public static final String KEY_107;

    public static final String KEY_113_114;

    public static final String KEY_11;

    public static final String KEY_14;

    public static final String KEY_213;

    /**
     * Names of the two flags kept in flagCacheByKey; they are also the fields read from the saved
     * preference JSON.
     */
    public static final String STORED_FLAG_PRIMARY;

    public static final String STORED_FLAG_SECONDARY;

    public static final int[] RETRY_DELAYS_MS;

    /**
     * Static, so values stored by isCodeEnabled in one instance answer later instances whose
     * jsonByKey is still empty.
     */
    public static ConcurrentHashMap<Integer, Boolean> flagCacheByCode = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, Boolean> flagCacheByKey = new ConcurrentHashMap<>();

    /**
     * Merged String-key results. The handler adds or overwrites entries here but does not remove
     * them.
     */
    public ConcurrentHashMap<String, JSONObject> jsonByKey = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, JSONObject> jsonByCode = new ConcurrentHashMap<>();

    public String ownerId = "";

    public String channel = "";

    public boolean isGroup = false;

    /**
     * Taken from TipConfig at construction; refreshKeys only fetches keys found in these lists.
     */
    public List<Integer> intKeys;

    public List<String> stringKeys;

    public int requestType = 1;

    public TipDataListener listener;

    /**
     * Field initializers, including handler, run before this body, so messages can be posted as
     * soon as construction ends.
     */
    public SwitchManager(String ownerId, boolean isGroup, String channel, TipDataListener listener) {
        this.ownerId = ownerId;
        this.isGroup = isGroup;
        this.channel = channel;
        this.listener = listener;
        this.stringKeys = TipConfig.getKeys(isGroup, ownerId);
        this.intKeys = TipConfig.buildTypes(ownerId, isGroup);
        le0.c_2.c().o(this);
    }

    /**
     * Returns a stored flag, or false for any other key or when nothing could be read. With an
     * empty cache, it reads the string saved under SWITCH_CACHE_KEY for the current token. If that
     * string is empty, the cache stays empty and the read repeats on the next call.
     */
    public static boolean isFlagEnabledCached(String key) {
        if (flagCacheByKey.isEmpty()) {
            Preferences sp = Preferences.getInstance(AppManager.application);
            String token = UserManager.instance.getToken();
            String saved = CommonHelpers.appendAndQuery(CommonHelper.newBuilderFor(sp), Preferences.SWITCH_CACHE_KEY, token, sp, "");
            if (!TextUtils.isEmpty(saved)) {
                try {
                    JSONObject json = new JSONObject(saved);
                    flagCacheByKey.put(STORED_FLAG_PRIMARY, json.optBoolean(STORED_FLAG_PRIMARY));
                    flagCacheByKey.put(STORED_FLAG_SECONDARY, json.optBoolean(STORED_FLAG_SECONDARY));
                } catch (JSONException e) {
                    e.printStackTrace();
                    sp = Preferences.getInstance(AppManager.application);
                    token = UserManager.instance.getToken();
                    CommonHelpers.appendAndCall(CommonHelper.newBuilderFor(sp), Preferences.SWITCH_CACHE_KEY, token, sp, "");
                }
            }
        }

        if (flagCacheByKey.containsKey(key)) {
            return flagCacheByKey.get(key);
        }

        return false;
    }

    /**
     * Fetches every configured String key, then every type from TipConfig. Both lists are read
     * fresh rather than taken from stringKeys and intKeys.
     */
    public final void reloadAll(boolean retryOnFail, int pageSize) {
        final boolean b = this.isGroup;
        final String s = this.ownerId;
        final List<String> keyList = TipConfig.primaryKeys;
        final List<String> primaryKeys = TipConfig.getKeys(b, s);
        final ArrayList<Object> keys = new ArrayList<Object>();
        keys.addAll(primaryKeys);
        keys.addAll(TipConfig.buildTypes(s, b));
        this.fetch(keys, pageSize, retryOnFail);
    }

    public final void fetch(final List<Object> keys, final int pageSize, final boolean retryOnFail) {
        // An empty list sends nothing, so the listener hears neither success nor failure.
        if (!keys.isEmpty()) {
            this.fetchWithRetry(keys, retryOnFail, pageSize, 0);
        }
    }

    /**
     * Forwards the content to ChatUtils.uploadContent, then picks a refresh by type. The first
     * type reloads everything, the second only Integer types, and the last two reload String keys,
     * for group and non-group owners respectively. The first match returns, and none of these
     * refreshes retry.
     */
    public void onEventMainThread(final UserRefreshSwitchMsgContent userRefreshSwitchMsgContent) {
        ChatUtils.uploadContent(userRefreshSwitchMsgContent);
        final XorCodec xor = CryptoTables.tableL;
        if (TextUtils.equals(userRefreshSwitchMsgContent.getType(), xor.xorBytes(new byte[]{}, new byte[]{}))) {
            this.reloadAll(false, 1);
            return;
        }
        if (TextUtils.equals(userRefreshSwitchMsgContent.getType(), xor.xorBytes(new byte[]{}, new byte[]{}))) {
            final ArrayList<Object> keys = new ArrayList<Object>();
            keys.addAll(TipConfig.buildTypes(this.ownerId, this.isGroup));
            this.fetch(keys, 1, false);
            return;
        }
        if (TextUtils.equals(userRefreshSwitchMsgContent.getType(), xor.xorBytes(new byte[]{}, new byte[]{})) && this.isGroup) {
            final ArrayList<Object> keys2 = new ArrayList<Object>();
            keys2.addAll(TipConfig.getKeys(this.isGroup, this.ownerId));
            this.fetch(keys2, 1, false);
            return;
        }
        if (TextUtils.equals(userRefreshSwitchMsgContent.getType(), xor.xorBytes(new byte[]{}, new byte[]{})) && !this.isGroup) {
            final ArrayList<Object> keys3 = new ArrayList<Object>();
            keys3.addAll(TipConfig.getKeys(this.isGroup, this.ownerId));
            this.fetch(keys3, 1, false);
        }
    }

    /**
     * b enables retries, n is the page size that is sent and handed back, and n2 counts attempts
     * from 0. The callback changes no state itself; each outcome is posted to handler, so merges
     * and listener calls run on its thread.
     */
    public final void fetchWithRetry(final List<Object> keys, final boolean b, final int n, final int n2) {
        final ResultCallback listener = new ResultCallback() {
            @Override
            public void onResult(final int code, final Object o) {
                final Message obtainMessage = SwitchManager.this.handler.obtainMessage();
                if (code == 1) {
                    obtainMessage.what = 1;
                    obtainMessage.obj = o;
                    obtainMessage.arg1 = n;
                    SwitchManager.this.handler.sendMessage(obtainMessage);
                } else {
                    // Without retries, or after the last delay, failure becomes message 2, and
                    // arg1 carries the retry flag as the availability value.
                    if (!b || n2 >= SwitchManager.RETRY_DELAYS_MS.length) {
                        obtainMessage.what = 2;
                        obtainMessage.arg1 = (b ? 1 : 0);
                        SwitchManager.this.handler.sendMessage(obtainMessage);
                        return;
                    }
                    // Retry later with a growing delay.
                    obtainMessage.what = 3;
                    // Trace: failures at n2 0, 1, 2 and 3 wait 1000, 2000, 4000 and 8000 ms. Case
                    // 3 resends with n2 plus one. A failure at n2 4 ends with message 2, so at
                    // most five requests are sent.
                    obtainMessage.arg1 = n2;
                    obtainMessage.arg2 = n;
                    obtainMessage.obj = keys;
                    SwitchManager.this.handler.sendMessageDelayed(obtainMessage, SwitchManager.RETRY_DELAYS_MS[n2 % SwitchManager.RETRY_DELAYS_MS.length]);
                }
            }
        };
        SwitchFetchRequest req = new SwitchFetchRequest(requestType, ownerId, isGroup, channel, n, keys, listener);
        HttpManager.getInstance().execute(req);
    }

    /**
     * Reads one string field, returning null for a null object. The field name is XOR-decoded with
     * a repeating two-byte key; the next two methods work the same way.
     */
    public static String optPrimaryString(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        byte[] enc1 = {};
        byte[] key1 = {(byte) 253, (byte) 87};
        for (int i = 0, k = 0; i < enc1.length; i++, k++) {
            if (k >= key1.length) {
                k = 0;
            }
            enc1[i] ^= key1[k];
        }
        return jsonObject.optString(new String(enc1, StandardCharsets.UTF_8));
    }

    public static String optSecondaryString(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        byte[] enc1 = {};
        byte[] key1 = {(byte) 177, (byte) 148};
        for (int i = 0, k = 0; i < enc1.length; i++, k++) {
            if (k >= key1.length) {
                k = 0;
            }
            enc1[i] ^= key1[k];
        }
        return jsonObject.optString(new String(enc1, StandardCharsets.UTF_8));
    }

    public static String optTertiaryString(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        byte[] enc2 = {};
        byte[] key2 = {(byte) 184, (byte) 141};
        for (int i = 0, k = 0; i < enc2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            enc2[i] ^= key2[k];
        }
        return jsonObject.optString(new String(enc2, StandardCharsets.UTF_8));
    }

    /**
     * True only when the decoded int field is 1; a null object or a missing field gives false.
     */
    public static boolean readFlag(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        byte[] enc3 = {};
        byte[] key3 = {(byte) 65, (byte) 66};
        for (int i = 0, k = 0; i < enc3.length; i++, k++) {
            if (k >= key3.length) {
                k = 0;
            }
            enc3[i] ^= key3[k];
        }
        return jsonObject.optInt(new String(enc3, StandardCharsets.UTF_8)) == 1;
    }

    /**
     * A null object gives true, but an object without the field reads 0 and gives false, so only
     * null defaults to on.
     */
    public static boolean readFlagDefaultTrue(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return true;
        }
        byte[] enc4 = {};
        byte[] key4 = {(byte) 63, (byte) 188};
        for (int i = 0, k = 0; i < enc4.length; i++, k++) {
            if (k >= key4.length) {
                k = 0;
            }
            enc4[i] ^= key4[k];
        }
        return jsonObject.optInt(new String(enc4, StandardCharsets.UTF_8), 0) == 1;
    }

    /**
     * 113 and 114 share one name; any other unlisted code gives an empty string, which callers
     * treat as having no switch.
     */
    public static String keyForCode(final int n) {
        if (n == 1040) {
            return SwitchManager.KEY_1040;
        }
        if (n == 113 || n == 114) {
            return SwitchManager.KEY_113_114;
        }
        if (n == 11) {
            return SwitchManager.KEY_11;
        }
        if (n == 107) {
            return SwitchManager.KEY_107;
        }
        if (n == 9) {
            return SwitchManager.KEY_9;
        }
        if (n == 14) {
            return SwitchManager.KEY_14;
        }
        if (n == 51) {
            return SwitchManager.KEY_51;
        }
        if (n == 213) {
            return SwitchManager.KEY_213;
        }
        return "";
    }

    /**
     * Keeps Strings found in stringKeys and Integers found in intKeys. Example: with stringKeys
     * ["x"] and intKeys [9], the list ["x", 9, "y", 3L] becomes ["x", 9]. The result is fetched
     * with page size 0 and no retry.
     */
    public void refreshKeys(final List<Object> list) {
        final ArrayList<Object> keys = new ArrayList<Object>();
        for (int i = 0; i < list.size(); ++i) {
            final Object o = list.get(i);
            if (!(o instanceof String) || !this.stringKeys.contains(o)) {
                if (!(o instanceof Integer)) {
                    continue;
                }
                if (!this.intKeys.contains(o)) {
                    continue;
                }
            }
            keys.add(o);
        }
        this.fetch(keys, 0, false);
    }

    /**
     * Returns null for an empty name and for any name not loaded yet.
     */
    public JSONObject getJson(final String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        if (this.jsonByKey.isEmpty()) {
            return null;
        }
        return this.jsonByKey.get(s);
    }

    /**
     * Codes without a name are on. Before any String-key result is merged, the answer is the
     * static value from an earlier check, or false if there is none. After a merge, a missing name
     * is on. A present object is read with readFlagDefaultTrue and cached statically.
     */
    public boolean isCodeEnabled(final int i) {
        final String keyForCode = keyForCode(i);
        if (TextUtils.isEmpty(keyForCode)) {
            return true;
        }
        if (this.jsonByKey.isEmpty()) {
            if (SwitchManager.flagCacheByCode.containsKey(i)) {
                return SwitchManager.flagCacheByCode.get(i);
            }
            return false;
        } else {
            final JSONObject jsonObject = this.jsonByKey.get(keyForCode);
            if (jsonObject == null) {
                return true;
            }
            final boolean readFlagDefaultTrue = readFlagDefaultTrue(jsonObject);
            SwitchManager.flagCacheByCode.put(i, readFlagDefaultTrue);
            return readFlagDefaultTrue;
        }
    }

    /**
     * A name not loaded yet counts as on; isKeyEnabledOr lets the caller pick that default.
     */
    public boolean isKeyEnabled(final String s) {
        return !this.jsonByKey.containsKey(s) || readFlagDefaultTrue(this.jsonByKey.get(s));
    }

    public boolean isKeyEnabledOr(final String s, final boolean b) {
        if (!this.jsonByKey.containsKey(s)) {
            return b;
        }
        return readFlagDefaultTrue(this.jsonByKey.get(s));
    }

    /**
     * Null when the code has no name, nothing is loaded yet, or that switch is absent; otherwise
     * one decoded string field.
     */
    public String optStringForCode(final int n) {
        final String keyForCode = keyForCode(n);
        if (TextUtils.isEmpty(keyForCode)) {
            return null;
        }
        if (this.jsonByKey.isEmpty()) {
            return null;
        }
        final JSONObject jsonObject = this.jsonByKey.get(keyForCode);
        if (jsonObject == null) {
            return null;
        }
        byte[] enc6 = {};
        byte[] key6 = {(byte) 37, (byte) 13};
        for (int i = 0, k = 0; i < enc6.length; i++, k++) {
            if (k >= key6.length) {
                k = 0;
            }
            enc6[i] ^= key6[k];
        }
        return jsonObject.optString(new String(enc6, StandardCharsets.UTF_8));
    }

    /**
     * Removing messages also drops retries waiting in the queue. With listener null, handler cases
     * still merge results but notify no one.
     */
    public void destroy() {
        this.handler.removeCallbacksAndMessages(null);
        this.listener = null;
        le0.c_2.c().q(this);
    }

    /**
     * Messages: what 1 carries a TipJsonCache and the page size, 2 the availability flag, and 3 a
     * key list with the attempt index and page size for a retry.
     */
    public Handler handler = new Handler(HandlerThreads.getSecondaryHandler().getLooper()) {
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1: {
                    final Object obj = message.obj;
                    if (obj instanceof TipJsonCache) {
                        final int n = message.arg1;
                        final TipJsonCache tipJsonCache = (TipJsonCache)obj;
                        for (final Map.Entry<String, JSONObject> entry : tipJsonCache.cacheByName.entrySet()) {
                            // Nulls are skipped because ConcurrentHashMap rejects them, so keys
                            // absent from this reply keep their earlier values.
                            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                                SwitchManager.this.jsonByKey.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // The listener gets a copy of everything merged so far, not only this
                        // reply. The field is read once so the null check and the call see the
                        // same value.
                        final HashMap<String, JSONObject> listener = new HashMap<String, JSONObject>(SwitchManager.this.jsonByKey);
                        final TipDataListener current = SwitchManager.this.listener;
                        if (current != null) {
                            current.onNamesLoaded(listener, n);
                        }
                        for (final Map.Entry<Integer, JSONObject> entry2 : tipJsonCache.cacheById.entrySet()) {
                            if (entry2 != null && entry2.getKey() != null && entry2.getValue() != null) {
                                SwitchManager.this.jsonByCode.put(entry2.getKey(), entry2.getValue());
                            }
                        }
                        final HashMap<Integer, JSONObject> listener2 = new HashMap<Integer, JSONObject>(SwitchManager.this.jsonByCode);
                        final TipDataListener current2 = SwitchManager.this.listener;
                        if (current2 != null) {
                            current2.onIdsLoaded(listener2, n);
                        }
                        break;
                    }
                    break;
                }
                case 2: {
                    final TipDataListener listener3 = SwitchManager.this.listener;
                    if (listener3 != null) {
                        boolean available = false;
                        if (message.arg1 == 1) {
                            available = true;
                        }
                        listener3.onAvailabilityChanged(available);
                        break;
                    }
                    break;
                }
                case 3: {
                    final Object obj2 = message.obj;
                    if (obj2 instanceof List) {
                        // Advances the attempt index before resending with retries on, so the next
                        // failure uses the next delay.
                        final int n2 = message.arg1 + 1;
                        final int arg2 = message.arg2;
                        final List<Object> list = (List<Object>)obj2;
                        SwitchManager.this.fetchWithRetry(list, true, arg2, n2);
                        break;
                    }
                    break;
                }
            }
        }
    };
}
