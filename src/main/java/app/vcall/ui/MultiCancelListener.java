/*
 * Handles cancellation for several owners, chosen by kind. Kind 0 clears
 * NineBeamVcallControl.dialog. Kind 1 passes TRUE to the SimpleDialog2 presenter's consumer. Kind
 * 2 removes a pending gift send from the wish list fragment's gift controller. Kind 3 clears the
 * VcallGiftCallback host's dialog, and any other kind clears ChatCallActivity2.inviteDialog. The target must
 * be the type its kind expects, or the cast throws ClassCastException.
 */
package app.vcall.ui;

import android.content.DialogInterface;

import androidx.core.util.Consumer;

import app.gift.GiftController;
import app.gift.VcallGiftCallback;
import app.chatcall.ChatCallActivity2;

import com.beldetia.live.boost.uplive.SimpleDialog2;
import com.beldetia.live.boost.uplive.SimpleDialog2Presenter;
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController;
import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class MultiCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public MultiCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                NineBeamVcallControl self = (NineBeamVcallControl)this.target;
                self.dialog = null;
                break;
            case 1:
                SimpleDialog2 self1 = (SimpleDialog2)this.target;
                // The listener is cast to SimpleDialog2Presenter. Nothing happens when the
                // listener or its consumer is null.
                SimpleDialog2.Listener listener = self1.listener;
                if (listener != null) {
                    Consumer consumer = ((SimpleDialog2Presenter)listener).consumer;
                    if (consumer != null) {
                        consumer.accept(Boolean.TRUE);
                    }
                }
                break;
            case 2:
                WishListPresenter self2 = (WishListPresenter)this.target;
                GiftController giftCtr = self2.fragment.getLiveSession();
                // Without a gift controller, the cancel does nothing.
                if (giftCtr != null) {
                    // Decodes the key of the pending gift send to drop
                    byte[] decodedValue = new byte[]{61, 15, 32, 14, 17, 13, 39, 12, 58, 53, 57, 3, 61, 2, 17, 6, 39, 25, 58, 53, 37, 15, 55};
                    int valLen = decodedValue.length;
                    byte[] byteKey = new byte[]{78, 106};
                    int keyLen = byteKey.length;
                    int keyIndex = 0;

                    // Repeating two-byte XOR, in which keyIndex wraps to 0 whenever it reaches
                    // keyLen.
                    for (int i = 0; i < valLen; ++i) {
                        if (keyIndex >= keyLen) {
                            keyIndex = 0;
                        }

                        decodedValue[i] ^= byteKey[keyIndex];
                        keyIndex++;
                    }

                    String sendKey = new String(decodedValue, StandardCharsets.UTF_8);
                    LMRoomGiftSendController giftSendController = giftCtr.giftSendController;
                    // requireNonNull throws NullPointerException when the controller has no send
                    // controller, instead of skipping the removal.
                    Objects.requireNonNull(giftSendController);
                    // Removing a key that is not present changes nothing.
                    giftSendController.pendingGiftSends.remove(sendKey);
                }

                break;
            case 3:
                VcallGiftCallback self3 = (VcallGiftCallback)this.target;
                self3.host.pendingDialog = null;
                break;
            default:
                ChatCallActivity2 self4 = (ChatCallActivity2)this.target;
                self4.inviteDialog = null;
        }
    }
}
