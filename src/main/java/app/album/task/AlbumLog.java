/*
 * Logging helpers for the album code. A tag formatter prefixes a decoded flag string to the
 * caller's tag. Two debug entry points format the tag only while debug mode is on. An exception
 * path can also hand the full stack trace to the file logger.
 */
package app.album.task;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import app.text.TextBuilder;
import app.connection.FileLogger;
import app.dialog15.DebugFlags;

/** 相册日志功能 */
public class AlbumLog {
    public static final int LOG_LEVEL;

    static {
        // The static block XORs each data byte with a two-byte key, wrapping the key index back to
        // 0 after the last key byte, and builds a string from the result.
        LOG_LEVEL = 0;
        byte[] data = {};
        byte[] key = {-4, -89};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /** 生成带前缀的日志标签 */
    public static String formatLog(String TAG) {
        byte[] data = {};
        byte[] key = {121, 66};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        String flag = new String(data, StandardCharsets.UTF_8);

        // The returned tag is the decoded flag followed directly by the caller's TAG.
        return TextBuilder.appendStrings(new StringBuilder(), flag, TAG);
    }

    /** 调试级别的日志，只在调试模式下处理 */
    public static void logDebug(String TAG, String message) {
        // Outside debug mode this returns without doing anything.
        if (DebugFlags.debugMode) {
            formatLog(TAG);
        }
    }

    /** 异常日志，可选择把堆栈写入文件日志 */
    public static void logException(String TAG, Exception e, boolean uploadLog) {
        // The stack trace is captured before either branch, so it is ready for the file logger
        // even when debug mode is off.
        String logStr = Log.getStackTraceString(e);
        if (DebugFlags.debugMode) {
            formatLog(TAG);
        }
        // The file logger gets the stack trace whenever uploadLog is true, whether or not debug
        // mode is on.
        if (uploadLog) {
            FileLogger.logAction(TAG, logStr);
        }
    }

    /** 调试详情日志，只在调试模式下处理 */
    public static void logDebugDetail(String TAG, String message) {
        if (DebugFlags.debugMode) {
            formatLog(TAG);
        }
    }

}
