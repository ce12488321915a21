package com.telriren.android.device.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives the stable name parts of the SDK's files from a text: deriveKey gives the SHA-256 of it and
 * digestKey the MD5, both as lowercase hex; a null text gives an empty key.
 */
public final class KeyDeriver {

    private KeyDeriver() {
    }

    public static String deriveKey(String text) {
        return hex("SHA-256", text);
    }

    public static String digestKey(String text) {
        return hex("MD5", text);
    }

    private static String hex(String algorithm, String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
