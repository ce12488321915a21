/*
 * Binds a required ad object and an SDK object, failing fast on a null for either, and keeps the
 * SDK together with the object its W() returns.
 */
package com.applovin.impl.sdk.d;

import android.annotation.TargetApi;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.applovin.impl.sdk.n_2;

import java.nio.charset.StandardCharsets;

public class d_2
{
    private final n_2 a;
    private final g_2 b;
    
    /**
     * Both arguments are checked before any field is written, so a rejected call leaves no partly
     * built object; the ad is only checked, never stored.
     */
    public d_2(final AppLovinAdImpl ad, final n_2 sdk) {
        if (ad == null) {
            final byte[] message = {};
            final byte[] mask = {-27, 68};
            // XOR the message bytes with the repeating mask
            for (int index = 0, maskIndex = 0; index < message.length; index++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        // This check must stay ahead of the W() call below, which would otherwise dereference a
        // null sdk and throw NullPointerException instead of IllegalArgumentException.
        if (sdk == null) {
            final byte[] message = {};
            final byte[] mask = {78, 22};
            // XOR the message bytes with the repeating mask
            for (int index = 0, maskIndex = 0; index < message.length; index++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        this.a = sdk;
        // W() is read once here; the field is final, so it keeps the object returned at
        // construction even if later calls return a different one.
        this.b = sdk.W();
    }
    
    public static void a(final AppLovinAdBase ad, final n_2 sdk) {
    }
    
    public static void a(final long value, final AppLovinAdBase ad, final n_2 sdk) {
    }
    
    public static void a(final e_2 stats, final AppLovinAdBase ad, final n_2 sdk) {
    }
    
    @TargetApi(24)
    public void a() {
    }
    
    public void a(final long value) {
    }
    
    public void b() {
    }
    
    public void b(final long value) {
    }
    
    public void c() {
    }
    
    public void c(final long value) {
    }
    
    public void d() {
    }
    
    public void d(final long value) {
    }
    
    public void e() {
    }
    
    public void f() {
    }
    
    public void g() {
    }
}
