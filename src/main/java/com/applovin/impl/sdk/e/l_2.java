/*
 * Builds an ad request for a single c_2 zone. The ad spec comes from fixed text via decodeFirst,
 * and the endpoint passed to k_2 comes from decodeSecond, so neither depends on the zone. a()
 * sends two parameters, taken from zone.a() and zone.c(). h() supplies b_2.e, which k_2 passes to
 * p_2 when handling a response.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class l_2
        extends k_2 {

    /**
     * This is read only in a(), at request time. It is assigned after the super call, so parent
     * construction runs while it is still null.
     */
    private final com.applovin.impl.sdk.ad.c_2 zone;

    public l_2(final com.applovin.impl.sdk.ad.c_2 zone, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
        // The spec is the same for every zone; only a() carries this zone's values.
        super(com.applovin.impl.sdk.ad.d_2.a(decodeFirst()), listener, decodeSecond(), sdk);

        this.zone = zone;
    }

    @Override
    public Map<String, String> a() {

        // Capacity for the two entries added below.
        final Map<String, String> params = CollectionUtils.map(2);

        byte[] data1 = {-98, 98, -117, 105, -108, 99, -111};
        byte[] key1 = {-1, 6};
        int dataLength = data1.length;
        int keyLength = key1.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // XORs each byte with key1 at its index modulo 2, then reads the result as UTF-8 to form
        // the first parameter name. data2 below is decoded the same way.
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength)
                keyIndex = 0;
            data1[dataIndex] = (byte) (data1[dataIndex] ^ key1[keyIndex]);
            ++dataIndex;
            ++keyIndex;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        // zone.a() is stored as given; a null result becomes a null map value.
        params.put(new String(data1, charset1), zone.a());

        byte[] data2 = {-86, 38, -65, 45, -96, 39, -91, 29, -69, 48, -82, 36, -94, 58};
        byte[] key2 = {-53, 66};
        dataLength = data2.length;
        keyLength = key2.length;
        dataIndex = 0;
        keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength)
                keyIndex = 0;
            data2[dataIndex] = (byte) (data2[dataIndex] ^ key2[keyIndex]);
            ++dataIndex;
            ++keyIndex;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        // If both decoded names were equal, this put would replace the first entry.
        params.put(new String(data2, charset2), zone.c());

        return params;
    }

    @Override
    public com.applovin.impl.sdk.ad.b_2 h() {
        return com.applovin.impl.sdk.ad.b_2.e;
    }

    // Decodes the XOR-obfuscated text used to build the ad spec.
    private static String decodeFirst() {
        byte[] data2 = {118, 108, 99, 103, 124, 109, 121, 87, 109, 103, 121, 109};
        byte[] key2 = {23, 8};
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

    // Decodes the XOR-obfuscated text passed to the parent constructor.
    private static String decodeSecond() {
        // Decoded with the same alternating two-byte XOR as decodeFirst.
        byte[] data2 = {42, -33, 13, -43, 56, -37, 10, -35, 22, -22, 17, -43, 27, -48, 63, -38};
        byte[] key2 = {126, -66};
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
