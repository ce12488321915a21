/*
 * Stand-in for Unity Ads' token store; a() keeps a generated token (named so by R8 in the calling
 * code).
 */
package com.unity3d.services.ads.token;

public final class InMemoryTokenStorage {

    public static volatile String nativeGeneratedToken;

    private InMemoryTokenStorage() {
    }

    public static void a(String token) {
        nativeGeneratedToken = token;
    }
}
