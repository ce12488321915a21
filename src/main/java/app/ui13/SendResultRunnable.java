/*
 * Applies a sendWithCallback result on the main handler. Code 1 carries a GiftItem whose status
 * decides success or a local failure code for the row. Any other code is a failure whose data may
 * be a JSON string with a gift object and an error code. Each path updates the row's send state,
 * the shared success or failure counter and the optional responseListener.
 */
package app.ui13;

import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.remote2.GiftListRequest;

import java.nio.charset.StandardCharsets;

import listener.ErrorCallback;
import org.json.JSONObject;

public class SendResultRunnable implements Runnable {
    public final SendResultCallback outer;
    public final int code;
    public final Object data;

    public SendResultRunnable(SendResultCallback callback, int code, Object data) {
        this.outer = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // Stays 0 unless a failure branch assigns it; the non-1 path passes it to
        // responseListener.
        int localCode = 0;
        if (code == 1) {
            GiftListRequest.GiftItem item = (GiftListRequest.GiftItem) data;
            // Status 1 is the only success: the row gets 262, the listener receives the item and
            // successCount rises.
            if (item.status == 1) {
                decodeLabel(new byte[]{100, -100});
                if (outer.outer.chatView != null) {
                    ((ChatAdapter) outer.outer.chatView).updateSendState(262, outer.msg, -1);
                }
                ErrorCallback callback = outer.outer.responseListener;
                if (callback != null) {
                    callback.onSuccess(item);
                }
                outer.outer.successCount++;
            } else {
                // Server statuses map to row codes: 0→272, 50005→258, 50006→259, 50007→273, and
                // anything else→261.
                if (item.status == 0) {
                    localCode = 272;
                    decodeLabel(new byte[]{-54, 61});
                } else if (item.status == 50005) {
                    localCode = 258;
                    decodeLabel(new byte[]{41, 108});
                } else if (item.status == 50006) {
                    localCode = 259;
                    decodeLabel(new byte[]{-32, 124});
                } else if (item.status == 50007) {
                    localCode = 273;
                    decodeLabel(new byte[]{-45, 73});
                } else {
                    localCode = 261;
                    decodeLabel(new byte[]{-92, 103});
                }
                if (outer.outer.chatView != null) {
                    ((ChatAdapter) outer.outer.chatView).updateSendState(localCode, outer.msg, -1);
                }
                ErrorCallback callback = outer.outer.responseListener;
                if (callback != null) {
                    // The listener gets 0 as the code here; the mapped localCode only reaches the
                    // adapter.
                    callback.onFailure(item, 0);
                }
                outer.outer.failCount++;
            }
        } else {
            XorCodec decoder = ChatUtils.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            // The row is marked 261 before data is read, so a later parsed code does not change
            // the row.
            if (outer.outer.chatView != null) {
                ((ChatAdapter) outer.outer.chatView).updateSendState(261, outer.msg, -1);
            }
            // An empty GiftItem is passed on when data is absent, is not a String, or has no gift
            // object. For data "{}", localCode becomes 261 through the optInt default.
            GiftListRequest.GiftItem item = new GiftListRequest.GiftItem();
            if (data != null) {
                try {
                    if (data instanceof String) {
                        JSONObject o = new JSONObject((String) data);
                        JSONObject giftJson = o.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                        if (giftJson != null) {
                            item = GiftListRequest.parseGift(giftJson, false, null, outer.config.hasMessage());
                        }
                        localCode = o.optInt(decoder.decode(new byte[]{}, new byte[]{}), 261);
                    }
                } catch (Exception e) {}
            }
            ErrorCallback callback = this.outer.outer.responseListener;
            if (callback != null) {
                callback.onFailure(item, localCode);
            }
            outer.outer.failCount++;
        }
    }

    // Decodes an obfuscated label whose value is not used further.
    private static void decodeLabel(byte[] xorKey) {
        byte[] label = {};
        int iix = 0;
        int iiy = 0;
        for (; iix < label.length; iix++) {
            iiy = iiy >= xorKey.length ? 0 : iiy;
            label[iix] ^= xorKey[iiy];
            iiy++;
        }
        new String(label, StandardCharsets.UTF_8);
    }
}
