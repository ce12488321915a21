/*
 * Stand-in for the AppLovin SDK's payload coding (com.applovin; the ad SDK is not rebuilt, and no
 * ad server reads these payloads): it encrypts nothing and decrypts nothing; data goes through as is.
 */
package com.applovin.impl.sdk.utils;

import androidx.annotation.Nullable;

/** Codes the payloads of the SDK's requests and answers; the stand-in hands them on unchanged. */
public final class n_2 {

    private n_2() {
    }

    /** A request's payload, as sent: unchanged. */
    @Nullable
    public static String a(@Nullable String data, String sdkKey, long timestampMillis) {
        return data;
    }

    /** An answer's payload, as read: unchanged. */
    @Nullable
    public static String a(@Nullable String data, String sdkKey) {
        return data;
    }
}
