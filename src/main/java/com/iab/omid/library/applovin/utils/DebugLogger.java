/*
 * Guards debug and error logging on LibraryConfig.debugEnabled and on the message; once past the
 * guard, each method rebuilds a short string by XOR-ing a byte array with a repeating two-byte
 * key.
 */
package com.iab.omid.library.applovin.utils;

import android.text.TextUtils;

import com.iab.omid.library.applovin.LibraryConfig;

import java.nio.charset.StandardCharsets;

public final class DebugLogger {
    public static void logDebug(String str) {
        if (!LibraryConfig.debugEnabled) return;
        if (TextUtils.isEmpty(str)) return;
        byte[] data = {52, 95, 50, 86, 55, 91, 57}, protectedKey = {123, 18};
        for (int i = 0, j = 0; i < data.length; i++, j = (j + 1) % protectedKey.length) data[i] ^= protectedKey[j];
        new String(data, StandardCharsets.UTF_8);
    }

    public static void logError(String str, Exception exc) {
        // Returns only when exc is null and either debugging is off or the message is empty; a
        // non-null exc always goes on, even with debugging disabled.
        if (!(LibraryConfig.debugEnabled && !TextUtils.isEmpty(str)) && exc == null) return;
        byte[] data = {15, -106, 9, -97, 12, -110, 2}, protectedKey = {64, -37};
        for (int i = 0, j = 0; i < data.length; i++, j = (j + 1) % protectedKey.length) data[i] ^= protectedKey[j];
        new String(data, StandardCharsets.UTF_8);
    }
}
