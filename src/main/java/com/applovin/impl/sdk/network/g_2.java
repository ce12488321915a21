/*
 * Keeps pending requests saved between runs and loads them back for sending. The scheduler runs
 * this task. run() compares the store's f.a() value with the time of the previous run held in e,
 * and only when it is newer writes f.b() to the r_2 cache as one JSON object holding one array.
 * a() then stamps e and queues the task again, so each completed run arms the next one. Loading
 * reads that same object, rebuilds h_2 entries and drops those whose k() count has reached the
 * configured limit.
 */
package com.applovin.impl.sdk.network;

import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.e.a_2;
import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.r_2;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.v_2;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * Periodically writes pending requests to disk and reads them back.
 */
public class g_2 extends a_2 {

    // Delay before the task runs again
    private static final long a = TimeUnit.SECONDS.toMillis(5);

    /**
     * Logger taken from the sdk; every call on it here is guarded by v_2.a().
     */
    private final v_2 g;
    private final f_2 f;
    // Time of the last run
    private final AtomicLong e = new AtomicLong();

    /**
     * Only stores its collaborators; no run is armed until a() is called.
     */
    public g_2(f_2 pendingStore, n_2 sdk) {
        super(xorDecode(new byte[]{}, new byte[]{-72, 113}), sdk);
        this.g = sdk.D();
        this.f = pendingStore;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 when it passes the end of the key, so a 2-byte key applied to 5
        // bytes uses indices 0, 1, 0, 1, 0.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /* ------------ Save to disk ------------ */

    private void a(List<h_2> requests) {
        JSONArray requestsJson = new JSONArray();
        for (h_2 postbackRequest : requests) {
            // A request that fails to serialize is logged and left out, so one bad entry does not
            // stop the rest from being saved.
            try {
                requestsJson.put(postbackRequest.n());
            } catch (Throwable th) {
                if (v_2.a()) {
                    g.b(xorDecode(new byte[]{}, new byte[]{93, 68}), xorDecode(new byte[]{}, new byte[]{-121, 72}), th);
                }
            }
        }

        try {
            JSONObject requestsSchema = new JSONObject();
            XorCodec codec = CryptoTables.codec;
            requestsSchema.put(codec.decode(new byte[]{-123, 9}, new byte[]{-11, 107}), requestsJson);

            // The whole object is encoded to bytes in memory and handed to the cache's write call
            // as a stream, together with the file handle the cache resolves.
            byte[] data = requestsSchema.toString().getBytes(codec.decode(new byte[]{}, new byte[]{}));
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);

            final r_2 fileCache2 = b.ae();
            fileCache2.a(inputStream, fileCache2.a(codec.decode(new byte[]{}, new byte[]{}), b.P()));

            if (v_2.a()) {
                g.b(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            }

        } catch (Throwable th) {
            // Any failure while building or writing is only logged, so run() still goes on to arm
            // the next run.
            if (v_2.a()) {
                g.b(xorDecode(new byte[]{}, new byte[]{-21, -87}), xorDecode(new byte[]{}, new byte[]{-116, -78}), th);
            }
        }
    }

    /* ------------ Load from disk ------------ */

    public ArrayList<h_2> a(final int batchSize) {
        // Returns an empty list, never null, when the file is absent, empty or unreadable, or when
        // batchSize is zero or less.
        ArrayList<h_2> out = new ArrayList<>();
        try {
            final r_2 fileCache2 = b.ae();

            // 1) File exists?
            if (fileCache2.b(CryptoTables.decode(new byte[]{}, new byte[]{}), b.P())) {
                String json = fileCache2.a(fileCache2.a(CryptoTables.decode(new byte[]{}, new byte[]{}), b.P()));

                if (StringUtils.isValidString(json)) {
                    JSONObject schema = new JSONObject(json);
                    JSONArray array = schema.getJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));

                    if (v_2.a()) {
                        g.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                                CryptoTables.decode(new byte[]{}, new byte[]{}) + array.length() + CryptoTables.decode(new byte[]{}, new byte[]{}));
                    }

                    // The max keeps the requested capacity at least 1 when the array is empty.
                    out.ensureCapacity(Math.max(1, array.length()));

                    // 2) Parse each postback
                    int retryLimit = b.a(b_2.cQ).intValue();
                    // The scan stops once batchSize entries are collected, and skipped or
                    // unparsable entries do not count. For example, with batchSize 2, limit 3 and
                    // k() values 3, 0, 1, 2, the first entry is skipped, the next two are kept and
                    // the fourth is never read.
                    for (int i = 0; i < array.length() && out.size() < batchSize; i++) {
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            h_2 req = new h_2(obj, b);
                            // 3) Cap retries
                            if (req.k() < retryLimit) {
                                out.add(req);
                            } else {
                                if (v_2.a()) {
                                    g.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                                            CryptoTables.decode(new byte[]{}, new byte[]{}) + req);
                                }
                            }
                        } catch (Throwable th) {
                            // A malformed entry is logged and skipped without ending the loop.
                            if (v_2.a()) {
                                g.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                                        CryptoTables.decode(new byte[]{}, new byte[]{}), th);
                            }
                        }
                    }

                    if (v_2.a()) {
                        g.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                                CryptoTables.decode(new byte[]{}, new byte[]{}) + out.size() + CryptoTables.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
        } catch (Throwable th) {
            // An error reading the file or its outer JSON ends loading, but whatever was collected
            // so far is still returned.
            if (v_2.a()) {
                g.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(new byte[]{}, new byte[]{}), th);
            }
        }
        return out;
    }

    public void a() {
        // Record the run time and arm the next run after the delay
        this.e.set(System.currentTimeMillis());
        // Queues this task again through the scheduler from b.V(), with a delay of a, which is
        // 5000 ms.
        b.V().a(this, o_2.a_2.e, a);
    }

    @Override
    public void run() {
        // If there are new requests since the last run - write them to disk
        if (f.a() > e.get()) {
            // e starts at 0, so on the first run any positive f.a() value triggers a write.
            a(f.b());
        }
        a();
    }
}
