/*
 * Builds a JSON payload from two key-renamed maps and an optional counter value, sends it through
 * a network task, and applies the response to stored values. run() fills the object through b()
 * and c() and only then hands it to d(), which builds the request and submits a u_2 task. That
 * task's success callback reaches the private a(JSONObject) through the static a(b_2, JSONObject),
 * which stores three values, compares versions and finishes with b.W().b().
 */
package com.applovin.impl.sdk.e;

import android.text.TextUtils;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.sdk.AppLovinSdk;

import codec.StringCodec;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class b_2 extends a_2 {

    public b_2(com.applovin.impl.sdk.n_2 sdk) {
        super(xorDecode(new byte[]{}, new byte[]{-12, -106}), sdk);
    }

    // Decodes a string by XOR-ing its bytes in place with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index k wraps to 0 on reaching key.length, so three data bytes with a two-byte
        // key use key[0], key[1], key[0]; the input array is overwritten, not copied.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Each map has two keys renamed before it is wrapped in a JSONObject, so the nested objects
     * carry the new names; the d() map goes in first, then the h() map.
     */
    private void b(JSONObject jsonObject) throws JSONException {
        final com.applovin.impl.sdk.o_2 stateStore = b.Y();

        final Map<String, Object> stateMap = stateStore.d();
        final StringCodec codec = CryptoTables.codec;
        Utils.renameKeyInObjectMap(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), stateMap);
        Utils.renameKeyInObjectMap(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), stateMap);
        jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), new JSONObject(stateMap));

        final Map<String, Object> remoteMap = stateStore.h();
        Utils.renameKeyInObjectMap(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), remoteMap);
        Utils.renameKeyInObjectMap(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), remoteMap);
        jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), new JSONObject(remoteMap));
    }

    private void c(JSONObject jsonObject) throws JSONException {
        // The counter value is added only when b.a returns true for this constant.
        if (b.a(com.applovin.impl.sdk.c.b_2.ei)) {
            final com.applovin.impl.sdk.d.g_2 counterManager = b.W();

            jsonObject.put(xorDecode(new byte[]{}, new byte[]{-12, -77}), counterManager.c());
        }
    }

    private void d(JSONObject jsonObject) {
        final StringCodec codec = CryptoTables.codec;
        // The chain takes two values resolved through i_2, the payload, values read through b.a
        // and a fresh empty JSONObject; the final a() builds the request.
        final com.applovin.impl.sdk.network.c_2 request = com.applovin.impl.sdk.network.c_2.a(b)
                .a(com.applovin.impl.sdk.utils.i_2.a(codec.decode(new byte[]{}, new byte[]{}), b))
                .c(com.applovin.impl.sdk.utils.i_2.b(codec.decode(new byte[]{}, new byte[]{}), b))
                .a(com.applovin.impl.sdk.utils.i_2.e(b))
                .b(codec.decode(new byte[]{}, new byte[]{}))
                .a(jsonObject)
                .d(b.a(com.applovin.impl.sdk.c.b_2.eH))
                .a((Object) new JSONObject())
                .a(b.a(com.applovin.impl.sdk.c.b_2.dc).intValue())
                .a();

        final u_2<JSONObject> networkRequestTask = new u_2<JSONObject>(request, b) {
            @Override
            public void a(int statusCode, String responseString, JSONObject responseObject) {
                com.applovin.impl.sdk.utils.i_2.a(statusCode, b);
            }

            @Override
            public void a(JSONObject jsonObject, int statusCode) {
                b_2.a(b_2.this, jsonObject);
            }
        };

        networkRequestTask.a(com.applovin.impl.sdk.c.b_2.bc);
        networkRequestTask.b(com.applovin.impl.sdk.c.b_2.bd);

        b.V().a(networkRequestTask);
    }

    @Override
    public void run() {
        try {
            if (com.applovin.impl.sdk.v_2.a()) {
                d.c(c, xorDecode(new byte[]{}, new byte[]{-34, 48}));
            }

            final JSONObject jsonObject = new JSONObject();

            // b() and c() must fill the object before d() sends it; if either throws
            // JSONException, d() never runs and nothing is sent, only logged.
            b(jsonObject);
            c(jsonObject);
            d(jsonObject);
        } catch (JSONException e) {
            if (com.applovin.impl.sdk.v_2.a()) {
                d.b(c, xorDecode(new byte[]{}, new byte[]{-10, 118}), e);
            }
        }
    }

    /**
     * Forwards to the private handler so the anonymous u_2 subclass in d() can reach it.
     */
    public static void a(b_2 task, JSONObject response) {
        task.a(response);
    }

    private void a(JSONObject jsonObject) {
        try {
            final JSONObject data = com.applovin.impl.sdk.utils.i_2.a(jsonObject);

            // getString and getLong throw on a missing key; the Throwable catch then skips
            // everything after, including b.W().b().
            b.O().a(com.applovin.impl.sdk.c.b_2.aa, data.getString(CryptoTables.decode(new byte[]{}, new byte[]{})));
            b.O().a(com.applovin.impl.sdk.c.b_2.ac, data.getString(CryptoTables.decode(new byte[]{}, new byte[]{})));
            b.O().a(com.applovin.impl.sdk.c.b_2.ad, data.getLong(CryptoTables.decode(new byte[]{}, new byte[]{})));

            com.applovin.impl.sdk.utils.i_2.d(data, b);
            com.applovin.impl.sdk.utils.i_2.e(data, b);

            // An absent version yields the empty default and skips the comparison; a different
            // version logs either the message from data or one built from both versions.
            final String remoteVersion = JsonUtils.getString(data, CryptoTables.decode(new byte[]{}, new byte[]{}), "");
            if (!TextUtils.isEmpty(remoteVersion)) {
                final String currentVersion = AppLovinSdk.VERSION;
                if (!currentVersion.equals(remoteVersion)) {
                    final String defaultVersionMismatchMsg = CryptoTables.decode(new byte[]{}, new byte[]{}) + currentVersion + CryptoTables.decode(new byte[]{}, new byte[]{}) + remoteVersion + CryptoTables.decode(new byte[]{}, new byte[]{});

                    final String message = JsonUtils.valueExists(data, CryptoTables.decode(new byte[]{}, new byte[]{})) ? JsonUtils.getString(data, CryptoTables.decode(new byte[]{}, new byte[]{}), defaultVersionMismatchMsg) : defaultVersionMismatchMsg;
                    com.applovin.impl.sdk.v_2.h(CryptoTables.decode(new byte[]{}, new byte[]{}), message);
                }
            }

            // Reached only when every step above succeeded; it uses the same b.W() accessor that
            // c() reads.
            b.W().b();

        } catch (Throwable e) {
            if (com.applovin.impl.sdk.v_2.a()) {
                d.b(c, CryptoTables.decode(new byte[]{}, new byte[]{}), e);
            }
        }
    }
}
