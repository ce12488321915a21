/*
 * Runnable bound to the phone login screen. It asks the screen for a phone-number hint when the
 * device reports a SIM and PhoneUtils says the feature is available. Any exception from those
 * checks or from the request is printed, then logged through FileLogger. The log entry uses a tag
 * built from bytes and a prefix built from bytes, followed by the exception message.
 */
package app.dialog19;

import app.connection.FileLogger;
import app.factory.PhoneUtils;
import app.letter.service.DeviceInfo2;
import app.login.PhoneLoginActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DeferredInitTask implements Runnable {
    public final PhoneLoginActivity activity;

    public DeferredInitTask(PhoneLoginActivity phoneLoginActivity) {
        this.activity = phoneLoginActivity;
    }

    @Override
    public void run() {
        try {
            // Because && short-circuits, PhoneUtils.isAvailable is only queried when hasSim
            // returns true.
            if (DeviceInfo2.hasSim() && PhoneUtils.isAvailable()) {
                PhoneLoginActivity.requestPhoneHint(this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] tagBytes = {-36, -19};
            byte[] tagKey = {-98, -89};
            int tagLength = tagBytes.length;
            int tagKeyLength = tagKey.length;
            int i = 0;
            int keyIndex = 0;
            // The two tag bytes are each XORed with the key byte at the same index, and the key
            // index wraps back to 0 at the key's end.
            while (i < tagLength) {
                if (keyIndex >= tagKeyLength) {
                    keyIndex = 0;
                }
                tagBytes[i] ^= tagKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagBytes, charset);
            StringBuilder builder = new StringBuilder();
            byte[] prefixBytes = {};
            byte[] prefixKey = {108, 84};
            int prefixLength = prefixBytes.length;
            int prefixKeyLength = prefixKey.length;
            int j = 0;
            int prefixKeyIndex = 0;
            // The prefix uses the same wrapping XOR as the tag, but with its own two-byte key.
            while (j < prefixLength) {
                if (prefixKeyIndex >= prefixKeyLength) {
                    prefixKeyIndex = 0;
                }
                prefixBytes[j] ^= prefixKey[prefixKeyIndex];
                j++;
                prefixKeyIndex++;
            }
            Charset prefixCharset = StandardCharsets.UTF_8;
            // getMessage can return null; StringBuilder.append then writes the text null instead
            // of failing.
            FileLogger.logEvent(tag, builder.append(new String(prefixBytes, prefixCharset)).append(e.getMessage()).toString());
        }
    }
}
