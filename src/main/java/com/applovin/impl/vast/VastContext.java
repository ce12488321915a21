/*
 * Carries the state shared by one parse run: the ad JSON, the wrapper JSON, the ad object and the
 * sdk, plus a creation timestamp and a public list of nodes. The same context is passed to VastAd,
 * VastCreative and AdXmlUtils parsing, so anything added to nodes is visible to every holder.
 */
package com.applovin.impl.vast;

import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.s_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import app.util.CryptoTables;

public class VastContext {
    /**
     * Fallback list of four decoded strings used by getKeys. Arrays.asList makes it fixed-size, so
     * callers that receive it cannot add or remove entries.
     */
    private static final List<String> defaultKeys = Arrays.asList(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));

    private final n_2 sdk;
    private final JSONObject adJson;
    private final JSONObject wrapperJson;
    private final b_2 ad;
    private final long timestamp;

    /**
     * Public and returned directly by getNodes, so callers read and change this same list;
     * getNodeCount reflects those changes.
     */
    public List<s_2> nodes;

    public VastContext(JSONObject adJson, JSONObject wrapperJson, b_2 ad, n_2 sdk) {
        this.sdk = sdk;
        this.adJson = adJson;
        this.wrapperJson = wrapperJson;
        this.ad = ad;
        nodes = new ArrayList<>();
        // Time of construction in epoch milliseconds, fixed for the life of the context.
        timestamp = System.currentTimeMillis();
    }

    // Decodes a string by XOR-ing its bytes with a repeating key.
    private static String xor(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public List<s_2> getNodes() {
        return nodes;
    }

    public JSONObject getJson() {
        return adJson;
    }

    public JSONObject getWrapperJson() {
        return wrapperJson;
    }

    public b_2 getAd() {
        return ad;
    }

    public List<String> getKeys() {
        // Reads one string field from adJson with a null default and splits it with
        // CollectionUtils.explode. An empty result switches to defaultKeys, so the caller then
        // gets the shared fallback list rather than a fresh one.
        List<String> keys = CollectionUtils.explode(JsonUtils.getString(adJson, xor(new byte[]{}, new byte[]{36, 29}), null));
        if (keys.isEmpty()) {
            keys = defaultKeys;
        }
        return keys;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCompletionPercent() {
        // Delegates to Utils using only the ad JSON, not the wrapper JSON.
        return Utils.getVideoCompletionPercent(adJson);
    }
}
