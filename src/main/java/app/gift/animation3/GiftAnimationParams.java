/*
 * Gift animation options that add the ViewGroup the animation is drawn into and a
 * GiftContextHolder callback. Callers set values on the Builder's public fields, and build copies
 * them into a new params object. build refuses a missing container.
 */
package app.gift.animation3;

import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;

import app.animation6.AnimationOptions;

public class GiftAnimationParams extends AnimationOptions {

    public ViewGroup container;
    public GiftContextHolder callback;

    public GiftAnimationParams(Builder builder) {
        super(builder);
        // These are plain reference copies: reassigning the Builder's fields later does not change
        // a params object that is already built.
        container = builder.container;
        callback = builder.callback;
    }

    public static class Builder extends AnimationOptions.Builder<Builder> {

        public ViewGroup container;
        public GiftContextHolder callback;

        public GiftAnimationParams build() {
            // container is the only field checked; callback may stay null. The exception message
            // is produced by decode when the throw happens.
            if (container == null)
                throw new IllegalArgumentException(decode(new byte[]{(byte) 24, (byte) 25, (byte) 26, (byte) 29, (byte) 6, (byte) 12, (byte) 62, (byte) 17, (byte) 13, (byte) 15, (byte) 72, (byte) 17, (byte) 27, (byte) 88, (byte) 6, (byte) 13, (byte) 4, (byte) 20}, new byte[]{(byte) 104, (byte) 120}));
            return new GiftAnimationParams(this);
        }
    }

    // 以密钥循环异或解出字符串
    private static String decode(byte[] data, byte[] key) {
        // The same repeating-key XOR as the other decode helpers; it overwrites the input array
        // and reads it as UTF-8.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
