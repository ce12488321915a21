/*
 * When run, logs a debug line carrying the count, hides the gift panel and updates the count view
 * through the business with that count.
 */
package app.gift.hand2;

import android.view.View;

import com.galvatix.video.chat.gift_v2.hand.JalviVelBusiness;

import app.drawing.Logger2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GiftSendRunnable implements Runnable {
    public final int count;
    public final JalviVelBusiness business;
    public GiftSendRunnable(JalviVelBusiness business, int count) {
        this.business = business;
        this.count = count;
    }

    @Override
    public void run() {
        // XOR-decode the obfuscated log tag and message
        byte[] tagBytes = {};
        byte[] tagKey = {120, -34};
        int i = 0;
        int k = 0;
        // Both loops XOR a fixed number of bytes against alternating two-byte keys: 16 for the tag
        // and 43 for the message.
        while (i < 16) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        StringBuilder builder = new StringBuilder();
        byte[] messageBytes = {};
        byte[] messageKey = {55, 34};
        int j = 0;
        int m = 0;
        while (j < 43) {
            if (m >= 2) {
                m = 0;
            }
            messageBytes[j] ^= messageKey[m];
            j++;
            m++;
        }
        // The logged text is the decoded message with the count appended; for example, a count of
        // 3 gives the message followed by 3.
        Logger2.logDebug(tag, builder.append(new String(messageBytes, charset)).append(count).toString());
        // The panel is hidden before the count view is updated, with false as the last argument.
        business.setPanelVisibility(View.GONE);
        JalviVelBusiness.updateCountView(business, count, false);
    }
}
