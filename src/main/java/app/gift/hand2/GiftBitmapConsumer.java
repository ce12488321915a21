/*
 * Receives a gift icon bitmap and sends the gift only if the business still holds a true flag for
 * the product in giftUrlCache. A non-null bitmap sends a clone of the drawing with that icon. A
 * null one logs an error and shows a message instead. In every case the product's cache entry is
 * removed afterwards, so each flag serves one callback.
 */
package app.gift.hand2;

import android.graphics.Bitmap;

import androidx.core.util.Consumer;

import app.data.Product;
import app.drawing.DrawingData;
import app.drawing.Logger2;

import com.galvatix.video.chat.gift_v2.hand.JalviVelBusiness;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GiftBitmapConsumer implements Consumer {

    public final Product item;
    public final JalviVelBusiness business;
    public final DrawingData gift;

    public GiftBitmapConsumer(JalviVelBusiness business, Product item, DrawingData gift) {
        this.gift = gift;
        this.item = item;
        this.business = business;
    }

    @Override
    public void accept(Object o) {
        Bitmap icon = (Bitmap) o;
        // A missing entry counts as false, so nothing is sent for a product that was never flagged
        // or was already removed.
        Boolean val = business.giftUrlCache.get(item.productId);
        if (val != null ? val : false) {
            if (icon != null) {
                // The gift is sent as a clone rather than as the instance this consumer holds.
                business.sendGift(gift.clone(), icon);
            } else {
                // XOR-decode the obfuscated log tag and message
                byte[] tagBytes = {};
                byte[] tagKey = {84, 47};
                int i = 0;
                int k = 0;
                // Each of the 16 tag bytes is XORed with the two key bytes in turn; the message
                // loop below does the same over 37 bytes.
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
                byte[] messageBytes = {};
                byte[] messageKey = {-38, -102};
                int j = 0;
                int m = 0;
                while (j < 37) {
                    if (m >= 2) {
                        m = 0;
                    }
                    messageBytes[j] ^= messageKey[m];
                    j++;
                    m++;
                }
                // The decoded message is wrapped in an Exception so Logger2.logError can record it
                // with the tag.
                Exception error = new Exception(new String(messageBytes, charset));
                Logger2.logError(tag, error);
                business.showMessage(R.string.dos);
            }
        }
        // The removal runs on every path, including when the flag was false or missing.
        business.giftUrlCache.remove(item.productId);
    }
}
