/*
 * Builds an ad request for a list of zones. The constructor turns the first zone into the ad spec
 * for k_2 and passes k_2 the text from decodeText. It keeps the whole list so that a() can send
 * every zone as one request parameter. h() supplies b_2.d, which k_2 passes to p_2 when a response
 * arrives. A null or empty list is rejected before the parent is constructed.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class j_2
        extends k_2 {

    /**
     * A read-only view over the caller's list, so later changes to that list still show through
     * when a() runs.
     */
    private final List<String> zones;

    public j_2(final List<String> zones, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
        // firstOrThrow is evaluated inside the super arguments, so a null or empty list throws
        // before any parent state exists. With three zones, only zones.get(0) shapes the ad spec.
        super(com.applovin.impl.sdk.ad.d_2.a(firstOrThrow(zones)), listener, decodeText(), sdk);
        this.zones = Collections.unmodifiableList(zones);
    }

    // Returns the first entry of the list, rejecting a null or empty list.
    private static String firstOrThrow(final List<String> zones) {
        if (zones != null && !zones.isEmpty()) {
            return zones.get(0);
        }
        byte[] data2 = {-45, 85, -67, 64, -14, 84, -8, 26, -12, 94, -8, 84, -23, 83, -5, 83, -8, 72, -18, 26, -18, 74, -8,
                89, -12, 92, -12, 95, -7};
        byte[] key2 = {-99, 58};
        int dataLength = data2.length;
        int keyLength = key2.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // Each byte is XORed with the key byte at its index modulo the key length. With this
        // two-byte key, indexes 0, 2 and 4 use key2[0], and indexes 1, 3 and 5 use key2[1]. The
        // bytes are then read as UTF-8 to form the exception message.
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength)
                keyIndex = 0;
            data2[dataIndex] = (byte) (data2[dataIndex] ^ key2[keyIndex]);
            ++dataIndex;
            ++keyIndex;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        String str2 = new String(data2, charset2);
        throw new IllegalArgumentException(str2);
    }

    @Override
    public Map<String, String> a() {

        final Map<String, String> params = CollectionUtils.map(1);

        // All zones go into a single value built by CollectionUtils.implode, with the list size as
        // its second argument. This matches the map sized for one entry.
        String implodedZones = CollectionUtils.implode(zones, zones.size());
        byte[] data2 = {-40, -116, -52, -122, -3, -118, -58, -112};
        byte[] key2 = {-94, -29};
        int dataLength = data2.length;
        int keyLength = key2.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength)
                keyIndex = 0;
            data2[dataIndex] = (byte) (data2[dataIndex] ^ key2[keyIndex]);
            ++dataIndex;
            ++keyIndex;
        }
        Charset charset = StandardCharsets.UTF_8;
        params.put(new String(data2, charset), implodedZones);

        return params;
    }

    @Override
    public com.applovin.impl.sdk.ad.b_2 h() {
        return com.applovin.impl.sdk.ad.b_2.d;
    }

    // Decodes the XOR-obfuscated text passed to the parent constructor.
    private static String decodeText() {
        byte[] data2 = {-30, 48, -59, 58, -16, 52, -62, 50, -34, 28, -61, 61, -62, 56, -52, 62, -40, 52, -9, 53};
        byte[] key2 = {-74, 81};
        int dataLength = data2.length;
        int keyLength = key2.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength)
                keyIndex = 0;
            data2[dataIndex] = (byte) (data2[dataIndex] ^ key2[keyIndex]);
            ++dataIndex;
            ++keyIndex;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        String str2 = new String(data2, charset2);
        return str2;
    }
}
