/*
 * Builds a log prefix from a fixed text and the module name, then hands it to FileLogger with the
 * message only when upload is requested. logEvent is the short form and always passes false, so
 * messages sent through it never reach FileLogger.
 */
package captcha;

import app.connection.FileLogger;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;

public class CaptchaLogger {

    static {
        byte[] textBytes = {};
        byte[] textKey = {78, -62};
        int length = textBytes.length;
        int keyLength = textKey.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            textBytes[i] ^= textKey[keyIndex];
            i++;
            keyIndex++;
        }
        new String(textBytes, StandardCharsets.UTF_8);
    }


    /**
     * Delegates with upload set to false, so this call never reaches FileLogger.logAction.
     */
    public static void logEvent(String module, String msg) {
        logEventWithUpload(module, msg, false);
    }

    public static void logEventWithUpload(String module, String msg, boolean upload) {
        StringBuilder builder = new StringBuilder();
        byte[] prefixBytes = {};
        byte[] prefixKey = {-65, 85};
        int i = 0;
        int keyIndex = 0;
        while (i < 11) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            prefixBytes[i] ^= prefixKey[keyIndex];
            i++;
            keyIndex++;
        }
        // The prefix is joined with the module through TextBuilder before the upload check, so it
        // is built even when upload is false.
        String logPrefix = TextBuilder.appendStrings(builder, new String(prefixBytes, StandardCharsets.UTF_8), module);
        if (upload) {
            FileLogger.logAction(logPrefix, msg);
        }
    }


}
