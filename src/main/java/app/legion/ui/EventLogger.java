/*
 * Sends analytics events through a send-only MetricsReporter bound to a store name fixed at class
 * load. Each method puts its strings and its boxed integers into the reporter's params, under keys
 * from ChatUtils.decoderE, and sends at once.
 */
package app.legion.ui;

import app.chat.util.ChatUtils;
import app.stream.MetricsReporter;

import java.nio.charset.StandardCharsets;

public class EventLogger {
    public static final String storeName;

    static {
        // XOR-decode the obfuscated store name
        byte[] bytes = {};
        byte[] key = {-49, 120};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        // Computed once in the static initializer, so every reporter created here uses the same
        // store.
        storeName = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * type and author become "" when null, but content is passed as given, so a null content
     * reaches the reporter. Integers go straight into params rather than through put.
     */
    public static void logEvent(String type, String author, int index, int columnCount, String content) {
        MetricsReporter helper = MetricsReporter.newSendOnly(storeName);
        helper.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), type == null ? "" : type);
        helper.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), author == null ? "" : author);
        helper.params.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), Integer.valueOf(columnCount));
        helper.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), content);
        helper.params.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), Integer.valueOf(index));
        helper.send();
    }


    /**
     * All three strings are null-safe here, and spanSize is the only number sent.
     */
    public static void logDetailedEvent(String event, String styleName, int spanSize, String info) {
        MetricsReporter helper = MetricsReporter.newSendOnly(storeName);
        helper.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), event == null ? "" : event);
        helper.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), styleName == null ? "" : styleName);
        helper.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), info == null ? "" : info);
        helper.params.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), Integer.valueOf(spanSize));
        helper.send();
    }
}
