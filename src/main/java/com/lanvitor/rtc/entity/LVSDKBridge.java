/*
 * Static bridge for uploading logs. setContext stores an Android Context that uploadLog later
 * passes to LVUploadManager. Calling uploadLog before any setContext call returns (-10, null)
 * without uploading. Each call first logs its arguments under a tag decoded from a byte array with
 * a repeating XOR key.
 */
package com.lanvitor.rtc.entity;

import android.content.Context;
import android.util.Pair;

import com.lanvitor.rtc.internal.network.LVUploadManager;
import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LVSDKBridge {
    /**
     * A single static field shared by all callers; each setContext call replaces the previous
     * value.
     */
    private static Context mContext;


    public static void setContext(Context context) {
        mContext = context;

    }

    public static Pair<Integer, String> uploadLog(Map<String, String> args) {
        byte[] tagBytes = {};
        byte[] tagKey = {-99, 45};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        // XOR the bytes with the repeating key
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        StringBuilder builder = new StringBuilder();
        byte[] messageBytes = {};
        byte[] messageKey = {110, 32};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        // The args map is appended via its own toString, so every key and value appears in the
        // debug log before the upload starts.
        Logging.d(tag, builder.append(new String(messageBytes, messageCharset)).append(args).toString());
        if (mContext == null) {
            // -10 with a null message signals that no Context was set, and no upload is tried.
            return new Pair<>(-10, null);
        }
        // Passes the stored Context and the same args map to the shared LVUploadManager instance
        // and returns its result unchanged.
        return LVUploadManager.getInstance().startUploadLog(mContext, args);
    }
}
