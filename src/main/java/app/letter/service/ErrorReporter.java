/*
 * Records an error three ways. reportError writes the message, prefixed by a string decoded from a
 * byte array, to FileLogger under the class tag. It then stores the raw message in Preferences
 * under ERROR_MESSAGE_KEY and posts a UrlSaveRunnable carrying it to a secondary handler thread.
 * The tag is decoded once, in the static block, before any call can use it.
 */
package app.letter.service;

import app.base.BaseStrings;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.listeners2.UrlSaveRunnable;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util3.HandlerThreads;

import java.nio.charset.StandardCharsets;

public class ErrorReporter {
    public final static String tag;

    static {
        // XOR-decodes the stored bytes in place with a repeating key
        byte[] bs = {};
        byte[] key = {(byte) 0x80, 67};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        tag = new String(bs, StandardCharsets.UTF_8);
    }

    //上报错误
    public static void reportError(String message) {
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        // This key is separate from the static block's key, and k wraps back to 0 so the two key
        // bytes alternate over the array.
        byte[] key = {(byte) 0xaf, 63};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        String msg = TextBuilder.concat(builder, new String(bs, StandardCharsets.UTF_8), message);
        // A logging failure is caught and printed, so the preference write and the posted runnable
        // still run.
        try {
            FileLogger.logEvent(tag, msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Preferences.getInstance(AppManager.application).putString(Preferences.ERROR_MESSAGE_KEY, message);
        String baseValue = BaseStrings.value;
        HandlerThreads.postSecondary(new UrlSaveRunnable(message));
    }
}
