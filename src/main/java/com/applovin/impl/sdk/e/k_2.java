/*
 * The shared base for ad-loading requests that report to an AppLovinAdLoadListener. A response is
 * wrapped in a p_2 task along with the subclass's h() value. A failure code goes to the parent
 * first and then to the listener.
 */
package com.applovin.impl.sdk.e;

import com.applovin.sdk.AppLovinAdLoadListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class k_2
        extends h_2 {

    private final AppLovinAdLoadListener listener;

    public k_2(com.applovin.impl.sdk.ad.d_2 ad, AppLovinAdLoadListener listener, com.applovin.impl.sdk.n_2 sdk) {
        // Delegates to the four-argument constructor, using the text from decodeText as the
        // endpoint.
        this(ad, listener, decodeText(), sdk);
    }

    public k_2(com.applovin.impl.sdk.ad.d_2 ad, AppLovinAdLoadListener listener, String endpoint, com.applovin.impl.sdk.n_2 sdk) {
        super(ad, endpoint, sdk);

        this.listener = listener;
    }

    @Override
    public a_2 a(final JSONObject response) {
        // Builds the follow-up task from the response, the inherited fields a and b, and whatever
        // h() the subclass returns.
        return new p_2(response, a, h(), listener, b);
    }

    @Override
    public void a(final int errorCode) {
        super.a(errorCode);
        // Runs after super.a, so the parent's error handling finishes before the listener hears of
        // the failure.
        listener.failedToReceiveAd(errorCode);
    }

    @Override
    public String b() {
        // Both b() and c() take their values from i_2, based on the sdk instance b.
        return com.applovin.impl.sdk.utils.i_2.g(b);
    }

    @Override
    public String c() {
        return com.applovin.impl.sdk.utils.i_2.h(b);
    }

    // Decodes the XOR-obfuscated default text passed to the other constructor.
    private static String decodeText() {
        byte[] data2 = {92, 6, 123, 12, 78, 2, 124, 4, 96, 41, 109, 31, 124, 38, 108};
        byte[] key2 = {8, 103};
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
