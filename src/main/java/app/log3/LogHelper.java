/*
 * Routes a tag plus a message, or an exception's stack trace, to FileLogger.logAction, but only
 * when the caller's boolean flag is true. The tag passed on is first run through prefixMessage,
 * which joins a fixed prefix and the tag through TextBuilder.concat. logError always passes true,
 * while the other entry points leave the choice to the caller.
 */
package app.log3;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import app.dialog15.DebugFlags;
import app.connection.FileLogger;
import app.text.TextBuilder;

/**
 * 日志类工具类
 */
public class LogHelper {

    public static final int MARKER;

    // Decodes an obfuscated string once at class load; the result is not kept.
    static {
        MARKER = 0;
        byte[] data = {};
        byte[] key = {-81, -41};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Converts the exception with Log.getStackTraceString and always writes, since it passes true
     * as the flag.
     */
    public static void logError(String tag, Exception e) {
        String trace = Log.getStackTraceString(e);
        logMessageWithTrace(tag, trace, true);

    }

    /**
     * Builds the tag handed to FileLogger by concatenating a fixed prefix and the given tag into a
     * fresh StringBuilder.
     */
    public static String prefixMessage(String tag) {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {54, 64};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return TextBuilder.concat(builder, new String(data, StandardCharsets.UTF_8), tag);
    }

    /**
     * Same as logError except that the caller decides whether anything is written.
     */
    public static void logErrorOptional(String tagHelper, Exception
            exception, boolean isDebug) {
        String trace = Log.getStackTraceString(exception);
        logMessageWithTrace(tagHelper, trace, isDebug);

    }

    public static void logMessageWithTrace(String tagHelper, String
            message, boolean isDebug) {
        if (DebugFlags.debug) prefixMessage(tagHelper);
        // Nothing reaches FileLogger unless isDebug is true, whatever DebugFlags.debug says.
        if (isDebug) FileLogger.logAction(prefixMessage(tagHelper), message);
    }

    public static void logDebug(String tagHelper, String message, boolean
            isDebug) {
        if (DebugFlags.debug && !isDebug) prefixMessage(tagHelper);
        // Same write rule as logMessageWithTrace: only a true isDebug sends the message to
        // FileLogger.
        if (isDebug) FileLogger.logAction(prefixMessage(tagHelper), message);
    }

    public static void writeLog(String tagHelper, String message, boolean
            isDebug) {
        if (DebugFlags.debug) prefixMessage(tagHelper);
        if (isDebug) FileLogger.logAction(prefixMessage(tagHelper), message);
    }

}
