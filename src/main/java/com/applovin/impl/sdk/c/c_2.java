/*
 * Keeps setting values in a lock-guarded in-memory map, keyed by each b_2 key's a() name, and
 * mirrors that map into a private SharedPreferences file. The constructor opens the preferences,
 * loads the key classes, then calls b() to fill the cache from disk. Both b() and a() read and
 * write every key under the prefix built by e(). a(JSONObject) merges JSON into the cache, using
 * each key's default to choose the value type, and values reach disk only when a() is called.
 * Reads through a(b_2) fall back to the key's default when nothing is cached.
 */
package com.applovin.impl.sdk.c;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.CryptoTables;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.v_2;
import com.applovin.mediation.MaxAdFormat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores settings in memory and persists them in SharedPreferences.
 */
public class c_2 {
    // Synchronization Object
    private final Object e;

    // Parent
    public final n_2 a;
    public final Context b;

    // Our persisted settings
    public final SharedPreferences c;

    // Quick cache of our settings
    private final Map<String, Object> d;

    public c_2(n_2 sdk) {
        // Lock object we sync on
        e = new Object();

        // Holds raw values keyed by setting name. Every read and write goes through the lock e,
        // and null is never stored, so a missing entry means the key is not cached.
        d = CollectionUtils.map();

        // Parent
        a = sdk;
        b = sdk.P();

        // The preferences file name is built by XOR-ing each byte with the repeating two-byte key.
        byte[] prefsName = {};
        byte[] prefsNameKey = {44, -110};
        for (int i = 0; i < prefsName.length; i++) {
            prefsName[i] ^= prefsNameKey[i % prefsNameKey.length];
        }
        c = b.getSharedPreferences(new String(prefsName, StandardCharsets.UTF_8), Context.MODE_PRIVATE);

        // The classes are loaded before b() runs, so their static initializers have already run
        // when b() walks b_2.c(). Any failure is swallowed and construction continues.
        try {
            // Force-load the key classes so their static definitions are initialized
            Class.forName(b_2.class.getName());
            Class.forName(a_2.class.getName());
        } catch (Throwable ignored) { }


        // Populate cache from existing shared prefs
        b();
    }

    /**
     * Builds the prefix that b() and a() put in front of every key name: a decoded head, the
     * shortened value of a.C(), then a decoded tail. Changing it would make previously stored
     * values unreachable, because both the load and the save must form identical names.
     */
    private String e() {
        byte[] head = {};
        byte[] headKey = {-104, -63};
        for (int i = 0; i < head.length; i++) {
            head[i] ^= headKey[i % headKey.length];
        }
        byte[] tail = {-80};
        byte[] tailKey = {-98, -34};
        for (int i = 0; i < tail.length; i++) {
            tail[i] ^= tailKey[i % tailKey.length];
        }
        return new StringBuilder().append(new String(head, StandardCharsets.UTF_8)).append(Utils.shortenKey(a.C())).append(new String(tail, StandardCharsets.UTF_8)).toString();
    }

    /*
        Returns the cached value for a setting key, or its default value if none is cached.
     */

    public <T> T a(b_2<T> settingKey) {
        // A null key is rejected with an exception rather than answered with a default.
        if (settingKey != null) {
            synchronized (e) {
                Object value = d.get(settingKey.a());
                // Null means nothing is cached. Otherwise the key's a(value) converts the raw
                // stored object to T.
                if (value == null) {
                    return settingKey.b();
                }

                return settingKey.a(value);
            }
        }

        byte[] message = {};
        byte[] messageKey = {82, 29};
        for (int i = 0; i < message.length; i++) {
            message[i] ^= messageKey[i % messageKey.length];
        }
        throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
    }

    /**
     * Load or reload our values from SharedPreferences
     */

    public void b() {
        final String prefix = e();

        synchronized (e) {
            // Each registered key is looked up under its prefixed name, using the class of its
            // default as the expected type. A null result leaves any existing cache entry in
            // place, so a reload never removes values.
            for (b_2<?> key : b_2.c()) {
                try {
                    final String formedKey = prefix + key.a();
                    final Object defaultValue = key.b();
                    final Object value = a.a(formedKey, null, defaultValue.getClass(), c);
                    if (value != null) {
                        d.put(key.a(), value);
                    }
                } catch (Exception exception) {
                    // A failure on one key is logged only when a.D().a() is true, and the loop
                    // then moves on to the next key.
                    if (a.D().a()) {
                        a.D().b(CryptoTables.tableI.decode(new byte[] {}, new byte[] { -106, -103 }), CryptoTables.tableI.decode(new byte[] {}, new byte[] {  }) + key.a() + CryptoTables.tableI.decode(new byte[] {}, new byte[] {  }), exception);
                    }
                }
            }
        }
    }

    /*
        Read a value from JSON with the type of the given default value.
    */

    private static Object a(final String key, final JSONObject jsonObject, final Object defaultValue) throws JSONException {
        // The default's runtime type picks the JSON getter. For example, a Long default and a JSON
        // value of 1500 yield 1500L, and a Float default narrows getDouble to float. A missing or
        // unconvertible entry throws JSONException. A default of any other type, such as Double,
        // reaches the RuntimeException below with its class name appended.
        if (defaultValue instanceof Boolean) {
            return jsonObject.getBoolean(key);
        } else if (defaultValue instanceof Float) {
            return (float) jsonObject.getDouble(key);
        } else if (defaultValue instanceof Integer) {
            return jsonObject.getInt(key);
        } else if (defaultValue instanceof Long) {
            return jsonObject.getLong(key);
        } else if (defaultValue instanceof String) {
            return jsonObject.getString(key);
        }

        byte[] message = {};
        byte[] messageKey = {-99, -25};
        for (int i = 0; i < message.length; i++) {
            message[i] ^= messageKey[i % messageKey.length];
        }
        throw new RuntimeException(new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(defaultValue.getClass()).toString());
    }

    /*
        Assign a value to a setting key.
    */

    public <T> void a(final b_2<?> key, final Object newValue) {
        // Null keys and null values both throw. This keeps the rule that null in the cache means
        // absent.
        if (key != null) {
            if (newValue != null) {
                synchronized (e) {
                    d.put(key.a(), newValue);
                }
            } else {
                byte[] message = {};
                byte[] messageKey = {19, -94};
                for (int i = 0; i < message.length; i++) {
                    message[i] ^= messageKey[i % messageKey.length];
                }
                throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
            }
        } else {
            byte[] message = {};
            byte[] messageKey = {86, -24};
            for (int i = 0; i < message.length; i++) {
                message[i] ^= messageKey[i % messageKey.length];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
    }

    /*
        Update all settings from a JSONObject.
    */

    public void a(final JSONObject jsonObject) {
        // The whole merge runs under the lock, so readers never see a half-applied update. Null or
        // empty keys are skipped, and names with no registered key are ignored.
        synchronized (e) {
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                final String key = iterator.next();
                if (key != null && key.length() > 0) {
                    try {
                        b_2<?> settingKey = a(key, null);
                        if (settingKey != null) {
                            Object value = settingKey.b();
                            try {
                                // The default is used here only to choose the type. If the JSON
                                // value cannot be read, a JSONException is thrown and the cached
                                // entry stays unchanged.
                                value = a(key, jsonObject, value);
                                d.put(settingKey.a(), value);

                                // Special case for variables dependent on a different setting being saved at the same time
                                if (settingKey == b_2.eC) {
                                    // Whenever eC arrives, the current wall-clock time in
                                    // milliseconds is stored under eD in the same pass.
                                    d.put(b_2.eD.a(), System.currentTimeMillis());
                                } else if (settingKey == b_2.at) {
                                    try {
                                        // The converted at value is pushed into CollectionUtils.
                                        // If that throws, the failure is logged but the value
                                        // stays cached.
                                        CollectionUtils.setShouldUseArrayMap(b_2.at.a(value));
                                    } catch (Throwable ex) {
                                        if (a.D().a()) {
                                            byte[] tag = {};
                                            byte[] tagKey = {-21, -71};
                                            for (int i = 0; i < tag.length; i++) {
                                                tag[i] ^= tagKey[i % tagKey.length];
                                            }
                                            byte[] message = {};
                                            byte[] messageKey = {53, 119};
                                            for (int i = 0; i < message.length; i++) {
                                                message[i] ^= messageKey[i % messageKey.length];
                                            }
                                            a.D().e(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
                                        }
                                    }
                                }
                            } catch (JSONException jsonException) {
                                if (a.D().a()) {
                                    byte[] tag = {};
                                    byte[] tagKey = {-1, -104};
                                    for (int i = 0; i < tag.length; i++) {
                                        tag[i] ^= tagKey[i % tagKey.length];
                                    }
                                    byte[] message = {};
                                    byte[] messageKey = {-10, -111};
                                    for (int i = 0; i < message.length; i++) {
                                        message[i] ^= messageKey[i % messageKey.length];
                                    }
                                    a.D().b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), jsonException);
                                }
                            }
                        }
                    } catch (Throwable ex) {
                        // Any other failure for a single key is logged, and the remaining keys are
                        // still processed.
                        if (a.D().a()) {
                            byte[] tag = {};
                            byte[] tagKey = {0, 46};
                            for (int i = 0; i < tag.length; i++) {
                                tag[i] ^= tagKey[i % tagKey.length];
                            }
                            byte[] message = {};
                            byte[] messageKey = {79, 82};
                            for (int i = 0; i < message.length; i++) {
                                message[i] ^= messageKey[i % messageKey.length];
                            }
                            a.D().b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), ex);
                        }
                    }
                }
            }
        }
    }

    /*
        Search for a mapped setting key for a specified key.
    */

    @SuppressWarnings("unchecked")
    public <T> b_2<T> a(final String key, final b_2<T> defaultValue) {
        // A linear scan by name returns the first registered key whose a() equals the given name.
        // The cast is unchecked, so the caller's T must match the key's real type. If nothing
        // matches, the supplied fallback is returned.
        synchronized (e) {
            for (b_2<?> setting : b_2.c()) {
                if (setting.a().equals(key)) {
                    return (b_2<T>) setting;
                }
            }
        }

        return defaultValue;
    }

    /*
        Write all our cached values to shared preferences
    */

    public void a() {
        // Only keys that have a cached value are written, all through one editor. Keys absent from
        // the cache keep whatever value is already stored on disk.
        final String prefix = e();
        synchronized (e) {
            // Collect all changes in one SharedPreferences editor
            SharedPreferences.Editor editor = c.edit();

            // Save each entry from our cache into SharedPreferences
            for (b_2<?> key : b_2.c()) {
                final Object value = d.get(key.a());
                if (value != null) {
                    final String formedKey = prefix + key.a();
                    a.a(formedKey, value, editor);
                }
            }

            // Save editor changes
            editor.apply();
        }
    }

    /**
     * The string value, or its default, is split by CollectionUtils.explode.
     */
    public List<String> b(b_2<String> key) {
        return CollectionUtils.explode(a(key));
    }

    /*
        Get the MAX ad formats listed in this setting
    */

    public List<MaxAdFormat> c(b_2<String> key) {
        List<String> adFormatStrings = b(key);

        // Six is only the initial capacity. One entry is added per string, in the same order,
        // holding whatever formatFromString returns.
        List<MaxAdFormat> adFormats = new ArrayList<>(6);
        for (String adFormatStr : adFormatStrings) {
            adFormats.add(MaxAdFormat.formatFromString(adFormatStr));
        }

        return adFormats;
    }

    /*
        Clear all cached settings.
    */

    public void c() {
        // After clearing, a(b_2) returns defaults for every key until b() or a(JSONObject) fills
        // the cache again. The preferences object is then passed to the parent's
        // a(SharedPreferences).
        synchronized (e) {
            d.clear();
        }

        a.a(c);
    }

    public boolean d() {
        // Returns true when either the parent's q() settings report verbose logging or the ae
        // setting is true. The ae value comes from the cache or from its default.
        return a.q().isVerboseLoggingEnabled() || a(b_2.ae);
    }
}
