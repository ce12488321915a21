/*
 * Holds a display name, a label and a presence flag for one class name, computing all three once
 * in the constructor.
 */
package com.applovin.impl.mediation.debugger.b.c;

import android.content.Context;

import com.applovin.impl.sdk.utils.h_2;

import java.nio.charset.StandardCharsets;

public class d_2 {

    private final String a;
    private final String b;
    private final boolean c;

    public d_2(String className, String label, Context context) {
        byte[] key = new byte[]{32, 6};
        byte[] data = new byte[]{};
        // Repeating-key XOR decode
        for (int i = 0, keyIndex = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[i] = (byte) (data[i] ^ key[keyIndex]);
        }
        String removed = new String(data, StandardCharsets.UTF_8);
        // Every occurrence of the decoded text is removed for the stored name, while the h_2 check
        // below still receives the unmodified className.
        a = className.replace(removed, "");
        b = label;
        c = h_2.a(className, context);
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public boolean c() {
        return c;
    }
}
