/*
 * Install broadcast receiver that passes the broadcast on to its base multiple-install receiver
 * only when AttributionManager allows sending. It first logs the canSend flag together with two
 * strings, each made by XOR-ing a byte array with a two-byte key.
 */
package app.dialog6;

import android.content.Context;
import android.content.Intent;

import app.text3.ViewUtils;
import app.util.AttributionManager;

import com.appsflyer.MultipleInstallBroadcastReceiver;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class InstallReceiver extends MultipleInstallBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Read once, so the same value is both logged and used for the decision below.
        boolean canSend = AttributionManager.getInstance().canSend();

        byte[] textData = {};
        byte[] textKey = {-97, 48};
        int textLength = textData.length;
        int textKeyLength = textKey.length;
        int textIndex = 0;
        int textKeyIndex = 0;
        // Each byte is XOR-ed with the key byte at its position modulo the key length; the key
        // index wraps to 0 at the key's end.
        while (textIndex < textLength) {
            if (textKeyIndex >= textKeyLength) {
                textKeyIndex = 0;
            }
            textData[textIndex] ^= textKey[textKeyIndex];
            textIndex++;
            textKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String text = new String(textData, charset);

        StringBuilder builder = new StringBuilder();
        byte[] messageData = {};
        byte[] messageKey = {56, 72};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;

        // The log line is written before the forwarding decision, whether or not sending is
        // allowed.
        ViewUtils.appendLogF(builder, new String(messageData, messageCharset), canSend, text);
        // When sending is not allowed the broadcast stops here and the superclass never receives
        // it.
        if (canSend) {
            super.onReceive(context, intent);
        }
    }
}
