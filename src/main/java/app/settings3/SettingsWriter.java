/*
 * Records one settings event. saveSetting opens a send-only MetricsReporter on a store whose name
 * is decoded once in the static initializer. It puts the flag, a 1 or 0 for whether
 * AppManager.service is enabled, and the label, then commits.
 */
package app.settings3;

import java.nio.charset.StandardCharsets;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.stream.MetricsReporter;

public class SettingsWriter {

    public static final String storeName;

    static {
        byte[] nameBytes = {};
        byte[] nameKey = {-19, -58};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        storeName = new String(nameBytes, StandardCharsets.UTF_8);
    }

    public static void saveSetting(int flag, String label) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(storeName);
        XorCodec decoder = ChatUtils.decoder;
        String flagKey = decoder.decode(new byte[]{}, new byte[]{});
        reporter.values.put(flagKey, Integer.valueOf(flag));
        String enabledKey = decoder.decode(new byte[]{}, new byte[]{});
        reporter.values.put(enabledKey, Integer.valueOf(AppManager.service.isEnabled() ?
                1 : 0));
        String labelKey = decoder.decode(new byte[]{}, new byte[]{});
        // A null label is written as an empty string, so putString never receives null.
        reporter.putString(labelKey, label != null ? label : "");
        reporter.commit();
    }
}
