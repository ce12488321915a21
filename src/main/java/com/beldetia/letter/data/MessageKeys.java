/*
 * Builds table or key names from a type number. getKeyByType picks one of nine decoded base
 * strings, and buildKey appends a fixed separator and then the cached user token, so the same type
 * yields different names for different tokens. cachedUserId is static shared state, refreshed from
 * UserManager only when a level is set; otherwise its last value is used. The integer constants
 * are aliases of three decoded numbers.
 */
package com.beldetia.letter.data;

import android.text.TextUtils;

import app.ads.query.Logger2;
import app.session.UserManager;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;

public class MessageKeys {
    /**
     * Every base name and number is decoded at class load, and a non-numeric decoded value makes
     * parseInt throw during class initialisation, after which the class cannot be used.
     */
    public static final String keyTypeA = Logger2.codec.decode(new byte[]{}, new byte[]{});
    public static final String keyTypeB = Logger2.codec.decode(new byte[]{}, new byte[]{});
    public static final String keyTypeC = Logger2.codec.decode(new byte[]{}, new byte[]{});
    public static final String keyTypeD = Logger2.codec.decode(new byte[]{}, new byte[]{});
    public static final String localPaths = Logger2.codec.decode(new byte[]{}, new byte[]{});
    public static final String appContext = Logger2.codec.decode(new byte[]{}, new byte[]{});
    public static final String storage = Logger2.codec.decode(new byte[]{}, new byte[]{});
    public static final String resourceTable = Logger2.codec.decode(new byte[]{}, new byte[]{});
    public static final String listeners = Logger2.codec.decode(new byte[]{}, new byte[]{});
    /**
     * Static and unsynchronised: every caller of getKeyByType reads and may overwrite this one
     * field.
     */
    public static String cachedUserId = "";
    public static final int numberA = Integer.parseInt(Logger2.codec.decode(new byte[]{}, new byte[]{}));
    public static final int numberB = Integer.parseInt(Logger2.codec.decode(new byte[]{}, new byte[]{}));
    public static final int numberC = Integer.parseInt(Logger2.codec.decode(new byte[]{}, new byte[]{}));
    // The member roles are numberA and numberB; numberC is the level (and gender) an unreadable value falls back to
    public static final int FIRST_LEVEL = numberA;
    public static final int TYPE_A = numberA;
    public static final int primaryType = numberA;
    public static final int SECOND_LEVEL = numberB;
    public static final int TYPE_B = numberB;
    public static final int secondaryType = numberB;
    public static final int DEFAULT_LEVEL = numberC;
    public static final int defaultLevel = numberC;
    public static final int LETTER_LEVEL = numberC;
    public static final int DEFAULT_GENDER = numberC;
    public static final int TYPE_TEXT = numberC;
    public static final int defaultSenderId = numberC;

    /**
     * Types 8 and 9, and any number not listed, map to an empty base and return an empty string
     * before the token is read. MessageDispatcher uses type 11 for its provider table.
     */
    public static String getKeyByType(int i) {
        String str;
        switch (i) {
            case 1:
                str = keyTypeA;
                break;
            case 2:
                str = keyTypeB;
                break;
            case 3:
                str = localPaths;
                break;
            case 4:
                str = keyTypeC;
                break;
            case 5:
                str = keyTypeD;
                break;
            case 6:
                str = appContext;
                break;
            case 7:
                str = storage;
                break;
            case 10:
                str = resourceTable;
                break;
            case 11:
                str = listeners;
                break;
            default:
                str = "";
                break;
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // The token is refreshed only while a level is set; the equality test skips the write when
        // the token has not changed.
        if (UserManager.instance.isLevelSet()) {
            String token = UserManager.instance.getToken();
            if (!TextUtils.equals(token, cachedUserId)) {
                cachedUserId = token;
            }
        }
        return buildKey(str, cachedUserId);
    }

    /**
     * The separator is built from a one-byte array masked with a two-byte key; with length one,
     * only the first mask byte is ever applied.
     */
    public static String buildKey(String start, String userId) {
        StringBuilder sb = TextBuilder.newBuilderWith(start);
        byte[] partBytes = {98};
        byte[] maskBytes = {61, -79};
        int length = partBytes.length;
        int maskLength = maskBytes.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            partBytes[pos] ^= maskBytes[maskPos];
            pos++;
            maskPos++;
        }
        // The builder already holds start, so the result is start, then the separator, then
        // userId.
        return TextBuilder.appendStrings(sb, new String(partBytes, StandardCharsets.UTF_8), userId);
    }

}
