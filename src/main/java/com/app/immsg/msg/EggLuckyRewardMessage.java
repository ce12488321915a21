/*
 * A NormalEggActivityMessage variant that differs only in the tag returned by getCMMessageTag.
 * Both constructors pass through to the parent.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

@SuppressLint("ParcelCreator")
public class EggLuckyRewardMessage extends NormalEggActivityMessage {
    public static final String CM_MESSAGE_TAG;

    static {
        // XOR the bytes with the repeating key
        final byte[] data = {};
        final byte[] key = {56, 27};
        // k wraps to 0 at key.length, so byte i is XORed with key[i % 2].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        final Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }


    public EggLuckyRewardMessage() {
        super();
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }


    public EggLuckyRewardMessage(String json) {
        // All parsing of json happens in the parent.
        super(json);
    }
}
