/*
 * Builds one-line text summaries of messages, users and message records for the file log, joining
 * fields with separators decoded at run time. logUserEvent is the only method that writes, always
 * under the shared logTag; the other methods only return strings.
 */
package com.beldetia.letter.data;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.util.LogStrings;
import app.text.TextBuilder;
import com.beldetia.letter.message.rong.BaseMsg;

import java.nio.charset.StandardCharsets;

public class MessageLog {
    /**
     * A decoded prefix followed by the simple class name; logUserEvent uses it as the log tag.
     */
    public static final String logTag;

    static {
        logTag = xorDecode(new byte[]{}, new byte[]{92, 12}) + MessageLog.class.getSimpleName();
    }

    /**
     * A null message gives an empty string. msg.userInfo and msg.baseMessage are read without
     * checks, so both must be non-null.
     */
    public static String summarizeMsg(PureMsg msg) {
        if (msg == null) {
            return "";
        }
        XorCodec codec = LogStrings.codec;
        return msg.msgType + codec.decode(new byte[]{27}, new byte[]{}) + msg.userInfo.userId
                + codec.decode(new byte[]{}, new byte[]{}) + msg.baseMessage.type
                + codec.decode(new byte[]{}, new byte[]{}) + msg.baseMessage.content
                + codec.decode(new byte[]{}, new byte[]{}) + msg.baseMessage.extra;
    }

    /**
     * Unlike summarizeMsg, this accepts null arguments. Each field starts as a decoded placeholder
     * and is replaced only when its source object is present. For example, a null baseMessage
     * keeps the placeholders for type, content and extra, while userId is still filled in.
     */
    public static String formatUserMessage(UserInfo userInfo, BaseMessage baseMessage) {
        XorCodec codec = LogStrings.codec;
        String userId = codec.decode(new byte[]{}, new byte[]{});
        String typeText = codec.decode(new byte[]{}, new byte[]{});
        String contentText = codec.decode(new byte[]{}, new byte[]{});
        String extraText = codec.decode(new byte[]{}, new byte[]{});
        if (userInfo != null) {
            userId = userInfo.userId;
        }
        if (baseMessage != null) {
            typeText = TextBuilder.appendIntAndString(new StringBuilder(), baseMessage.type, "");
            contentText = TextBuilder.appendLongAndString(new StringBuilder(), baseMessage.content, "");
            extraText = TextBuilder.appendLongAndString(new StringBuilder(), baseMessage.extra, "");
        }
        // The user id starts the builder, and each later field is added after its own decoded
        // separator.
        StringBuilder builder = TextBuilder.newBuilderWith(userId);
        TextBuilder.appendXorCodecAndString(codec, new byte[]{64}, new byte[]{}, builder, typeText);
        TextBuilder.appendXorCodecAndString(codec, new byte[]{40}, new byte[]{5, 66}, builder, contentText);
        return TextBuilder.appendXorCodecAndBuild(codec, new byte[]{-84}, new byte[]{-127, 124}, builder, extraText);
    }

    /**
     * A null record gives an empty string; otherwise title, read state, message id and timestamp
     * are joined in that order.
     */
    public static String formatBaseMsg(BaseMsg baseMsg) {
        if (baseMsg == null) {
            return "";
        }
        XorCodec codec = LogStrings.codec;
        return baseMsg.title + codec.decode(new byte[]{43}, new byte[]{}) + baseMsg.readState
                + codec.decode(new byte[]{}, new byte[]{}) + baseMsg.messageId
                + codec.decode(new byte[]{}, new byte[]{}) + baseMsg.timestamp;
    }

    /**
     * When DebugFlags.enabled is set and the user is non-null, the tag is replaced by a formatted
     * line with the tag and the user's id, account, level, avatar URL and VIP level. In every
     * other case the tag is logged unchanged.
     */
    public static void logUserEvent(String tag, UserInfo userInfo) {
        if (DebugFlags.enabled) {
            if (userInfo != null) {
                tag = String.format(xorDecode(new byte[]{}, new byte[]{90, 22}), new Object[]{tag, userInfo.userId, userInfo.account, Integer.valueOf(userInfo.level), userInfo.avatarUrl, Integer.valueOf(userInfo.vipLevel)});
            }
            FileLogger.logEvent(logTag, tag);
        } else {
            FileLogger.logEvent(logTag, tag);
        }
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
