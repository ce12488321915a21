/*
 * Static logging helpers in which only logWithTag writes output, forwarding the message to
 * FileLogger.logEvent under a prefixed tag. The static block and logDebug build strings from XORed
 * byte arrays and discard them. logError never calls FileLogger.
 */
package app.drawing;

import app.connection.FileLogger;

import java.nio.charset.StandardCharsets;

/**
 * 简化日志记录器
 */
public class Logger2 {

    static {
        byte[] data = {};
        byte[] key = {-96, -82};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
    }


    /**
     * 记录带标签的日志信息
     * @param tag 日志标签
     * @param message 日志消息
     */
    public static void logWithTag(String tag, String message) {
        // 异或解码标签前缀
        byte[] prefix = {};
        // The prefix is decoded by XOR, cycling through the two-byte key, and prepended to the
        // caller's tag.
        byte[] prefixKey = {63, 47};
        int keyIndex = 0;
        for (int i = 0; i < prefix.length; i++) {
            if (keyIndex >= prefixKey.length) {
                keyIndex = 0;
            }
            prefix[i] ^= prefixKey[keyIndex];
            keyIndex++;
        }
        // The message is passed through unchanged.
        FileLogger.logEvent(new String(prefix, StandardCharsets.UTF_8) + tag, message);
        // The tail string is built and then discarded, so it has no effect on what is logged.
        byte[] tail = {};
        byte[] tailKey = {113, 97};
        int tailIndex = 0;
        for (int i = 0; i < tail.length; i++) {
            if (tailIndex >= tailKey.length) {
                tailIndex = 0;
            }
            tail[i] ^= tailKey[tailIndex];
            tailIndex++;
        }
        new String(tail, StandardCharsets.UTF_8);
    }

    /**
     * 调试日志，不输出任何内容
     */
    public static void logDebug(String methodName, String message) {
        byte[] data = {};
        // Both parameters are ignored; the decoded string is built and dropped.
        byte[] key3 = {-36, -109};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key3.length) {
                keyIndex = 0;
            }
            data[i] ^= key3[keyIndex];
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 错误日志，不输出任何内容
     */
    public static void logError(String methodName, Exception e) {
        byte[] data = {};
        // Both parameters are ignored, and nothing reaches FileLogger.
        byte[] key0 = {-80, -73};
        int keyIndex = 0;
        for (int i = 0; i < 4; i++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key0[keyIndex];
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
    }
}
