/*
 * Forwards the payment library's log messages to FileLogger. TAG and a prefix for each level are
 * built from byte arrays by an XOR loop. INFO, WARN and ERROR messages are written under TAG with
 * their level's prefix in front.
 */
package app.payment;

import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;

import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;
import app.payment5.PaymentLogListener;

public class PaymentLogger implements PaymentLogListener {

    /**
     * It is set once in the static block, before any log call can read it.
     */
    public static final String TAG;

    static {
        // Each byte is XORed with key[keyPos], and keyPos goes back to 0 when it reaches the key
        // length, so a two-byte key alternates between its two entries. The bytes are changed in
        // place and then decoded as UTF-8.
        byte[] bytes = {};
        byte[] key = {115, -101};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyPos = 0;
        while (i < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[keyPos]);
            i++;
            keyPos++;
        }
        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void log(PaymentLogLevel paymentLogLevel, String message) {
        // Each case runs the same loop with its own key to build its prefix. All three use the
        // same TAG.
        switch (paymentLogLevel) {
            case INFO: {
                String tag = TAG;
                StringBuilder builder = new StringBuilder();
                // The array literal creates a new array on each call, so the in-place XOR always
                // starts from the stored bytes and never works on bytes it has already decoded.
                byte[] bytes = {};
                byte[] key = {117, -42};
                int length = bytes.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    bytes[pos] = (byte) (bytes[pos] ^ key[keyPos]);
                    pos++;
                    keyPos++;
                }
                // The prefix is appended before the message, so the logged text reads prefix then
                // message.
                FileLogger.logStatus(tag, builder.append(new String(bytes, StandardCharsets.UTF_8)).append(message).toString());
                break;
            }
            case WARN: {
                String tag = TAG;
                StringBuilder builder = new StringBuilder();
                byte[] bytes = {};
                byte[] key = {-69, -34};
                int length = bytes.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    bytes[pos] = (byte) (bytes[pos] ^ key[keyPos]);
                    pos++;
                    keyPos++;
                }
                FileLogger.logStatus(tag, builder.append(new String(bytes, StandardCharsets.UTF_8)).append(message).toString());
                break;
            }
            case ERROR: {
                String tag = TAG;
                StringBuilder builder = new StringBuilder();
                byte[] bytes = {};
                byte[] key = {11, -19};
                int length = bytes.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    bytes[pos] = (byte) (bytes[pos] ^ key[keyPos]);
                    pos++;
                    keyPos++;
                }
                FileLogger.logStatus(tag, builder.append(new String(bytes, StandardCharsets.UTF_8)).append(message).toString());
                break;
            }
            // A level with no case above writes nothing.
            default:
                break;
        }
    }
}
