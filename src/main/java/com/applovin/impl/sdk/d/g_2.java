/*
 * Keeps long counters in memory keyed by metric-key names and mirrors them to SDK storage as one
 * JSON object under d_2.q. d() merges stored values into the map. Every mutating method changes
 * the map under its lock and then calls e(), which queues a task on a.V(). That task serializes
 * the whole map through c() and writes it. Because each task snapshots the map when it runs, not
 * when it is queued, a queued write may already include later changes. Failures to load or save
 * are logged only when v_2.a() is true and are never rethrown.
 */
package com.applovin.impl.sdk.d;

import com.applovin.impl.sdk.c.d_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class g_2 {
    /**
     * The SDK instance supplies storage reads and writes, the logger from D(), and the task runner
     * from V().
     */
    private final n_2 a;

    /**
     * Maps a key name to its count, and the same map is the lock for every read and write of it.
     */
    private final Map<String, Long> b = CollectionUtils.map();

    public g_2(n_2 sdk) {
        // The constructor fails fast on a missing SDK, since every other method dereferences it.
        if (sdk == null) {
            byte[] message = {};
            byte[] messageKey = {-25, -36};
            // XOR the message bytes with the repeating key
            for (int i = 0, j = 0; i < message.length; i++, j++) {
                if (j >= messageKey.length) {
                    j = 0;
                }
                message[i] ^= messageKey[j];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }

        this.a = sdk;
    }

    /**
     * Stored entries overwrite matching in-memory counts, and names absent from storage keep their
     * current values. A single bad entry is skipped on its own, while unparseable JSON is logged
     * and leaves the map unchanged.
     */
    public void d() {
        byte[] defaultValue = {-30, -112};
        byte[] defaultKey = {-103, -19};
        for (int i = 0, j = 0; i < defaultValue.length; i++, j++) {
            if (j >= defaultKey.length) {
                j = 0;
            }
            defaultValue[i] ^= defaultKey[j];
        }
        // The decoded default is what the parser receives when nothing is stored under d_2.q.
        String json = a.b(d_2.q, new String(defaultValue, StandardCharsets.UTF_8));
        try {
            JSONObject object = new JSONObject(json);
            synchronized (b) {
                for (Iterator<String> i = object.keys(); i.hasNext(); ) {
                    try {
                        String name = i.next();
                        // getLong throws JSONException for a value that cannot be read as a
                        // number, and the inner catch skips only that name.
                        long count = object.getLong(name);
                        b.put(name, count);
                    } catch (JSONException e) {
                        // Skip
                    }
                }
            }
        } catch (Throwable t) {
            a.D();
            if (v_2.a()) {
                byte[] tag = {};
                byte[] tagKey = {-71, -52};
                for (int i = 0, j = 0; i < tag.length; i++, j++) {
                    if (j >= tagKey.length) {
                        j = 0;
                    }
                    tag[i] ^= tagKey[j];
                }
                byte[] message = {};
                byte[] messageKey = {123, -118};
                for (int i = 0, j = 0; i < message.length; i++, j++) {
                    if (j >= messageKey.length) {
                        j = 0;
                    }
                    message[i] ^= messageKey[j];
                }
                a.D().b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), t);
            }
        }
    }

    private void e() {
        // Runs the save asynchronously, so callers never block on storage. Several rapid mutations
        // queue several writes, each of which stores the full map.
        a.V().a(new Runnable() {
            @Override
            public void run() {
                try {
                    a.a(d_2.q, c().toString());
                } catch (Throwable t) {
                    a.D();
                    if (v_2.a()) {
                        byte[] tag = {};
                        byte[] tagKey = {42, 25};
                        for (int i = 0, j = 0; i < tag.length; i++, j++) {
                            if (j >= tagKey.length) {
                                j = 0;
                            }
                            tag[i] ^= tagKey[j];
                        }
                        byte[] message = {};
                        byte[] messageKey = {59, -38};
                        for (int i = 0, j = 0; i < message.length; i++, j++) {
                            if (j >= messageKey.length) {
                                j = 0;
                            }
                            message[i] ^= messageKey[j];
                        }
                        a.D().b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), t);
                    }
                }
            }
        });
    }

    public long a(f_2 key) {
        return a(key, 1);
    }

    /**
     * The read, add and put happen under one lock so concurrent increments are not lost. For
     * example, a stored count of 4 with amount 3 stores and returns 7, and a missing counter
     * counts as 0. The save is queued after the lock is released.
     */
    public long a(f_2 key, long amount) {
        long value;
        synchronized (b) {
            Long currentValue = b.get(key.a());
            if (currentValue == null) {
                currentValue = 0L;
            }

            value = currentValue + amount;
            b.put(key.a(), value);
        }
        e();
        return value;
    }

    /**
     * Empties every counter, persistent or not, and then saves the empty map.
     */
    public void a() {
        synchronized (b) {
            b.clear();
        }
        e();
    }

    /**
     * Gets count for a given counter key.
     *
     * @param key key.
     * @return count.
     */
    public long b(f_2 key) {
        // A counter that was never set or was removed reads as 0.
        synchronized (b) {
            Long count = b.get(key.a());
            return count == null ? 0 : count;
        }
    }

    /**
     * Resets all counters marked as persistent.
     */
    public void b() {
        // Only names from f_2.b() are removed, and counters for non-persistent keys keep their
        // values.
        synchronized (b) {
            for (f_2 key : f_2.b()) {
                b.remove(key.a());
            }
            e();
        }
    }

    /**
     * Replaces the count outright instead of adding to it.
     */
    public void b(f_2 key, long count) {
        synchronized (b) {
            b.put(key.a(), count);
        }
        e();
    }

    /**
     * The JSON is built under the lock, so it is a consistent snapshot even while other threads
     * update counters.
     */
    public JSONObject c() throws JSONException {
        synchronized (b) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Long> entry : b.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json;
        }
    }

    /**
     * Removing the counter makes later reads return 0 until it is incremented or set again.
     */
    public void c(f_2 key) {
        synchronized (b) {
            b.remove(key.a());
        }
        e();
    }
}
