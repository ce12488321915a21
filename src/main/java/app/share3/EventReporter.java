/*
 * Builds and sends one metrics event through a send-only MetricsReporter, adding a fixed entry
 * plus up to three optional fields, and computes a user-agent string once at class load. sendEvent
 * creates a new reporter on each call, so calls share no reporter. The static userAgent is set in
 * the static initializer from a decoded prefix and UserManager.instance via
 * ViewHelper.appendToken.
 */
package app.share3;

import android.text.TextUtils;

import app.params.ViewHelper;
import app.session.UserManager;
import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class EventReporter {
    public static final String userAgent;

    public static void sendEvent(String response, String code, String msg) {
        XorCodec codec = CryptoTables.codec;
        MetricsReporter miner = MetricsReporter.newSendOnly(codec.decode(new byte[] {}, new byte[] {}));
        // This entry is added before any optional field, so every event carries it even when all
        // three arguments are empty.
        miner.put(codec.decode(new byte[] {}, new byte[] {}), codec.decode(new byte[] {}, new byte[] {}));
        // Each optional field is added only when its argument is neither null nor empty
        // (TextUtils.isEmpty covers both), so a missing value leaves its key out instead of
        // sending a blank.
        if (!TextUtils.isEmpty(response)) {
            miner.put(codec.decode(new byte[] {}, new byte[] {}), response);
        }

        if (!TextUtils.isEmpty(code)) {
            miner.put(codec.decode(new byte[] {}, new byte[] {}), code);
        }

        if (!TextUtils.isEmpty(msg)) {
            // msg is not stored as given; it is first passed through a decoded format string.
            miner.put(
                    codec.decode(new byte[] {}, new byte[] {}),
                    String.format(
                            codec.decode(new byte[] {}, new byte[] {}),
                            msg));
        }

        // send runs once, after all puts, so the event goes out with every field gathered above.
        miner.send();
    }

    static {
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] mask = {-55, -15};
        // k cycles over the two-byte mask, so byte i is XORed with mask[i % 2]: byte 0 with -55,
        // byte 1 with -15, byte 2 with -55 again.
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        StringBuilder prefixed = builder.append(new String(encoded, StandardCharsets.UTF_8));
        // userAgent is final and assigned here, so it stays fixed for the life of the class.
        userAgent = ViewHelper.appendToken(UserManager.instance, prefixed);
    }
}
