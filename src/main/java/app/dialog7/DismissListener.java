/*
 * One dismiss listener serves several dialogs. The kind chosen at construction picks the branch
 * and the type that target is cast to. Kinds 0, 1 and 3 null out a field on the target. Kind 2
 * removes an entry from the live session's pending gift sends. Any other kind marks the boost
 * invite dialog as closed and dispatches onInviteDialogDismiss.
 */
package app.dialog7;

import android.content.DialogInterface;

import com.beldetia.live.boost.uplive.SelviTecListener;
import com.beldetia.live.boost.uplive.BoostController;
import com.beldetia.live.boost.uplive.BoostItemCallback;
import com.beldetia.user.v_chat.VChatFragment;
import com.galvatix.video.chat.first.GarteViaTipsHelper;
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController;
import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;

import app.gift.GiftController;
import app.live.dialog.LegionCreateOrModifyActivity;
import live.widgets.BoostGuideDialog;

import java.nio.charset.StandardCharsets;

public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Each branch casts target without checking, so kind must match the target's runtime type, or
     * onDismiss throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((VChatFragment) target).dialog = null;
                return;
            case 1:
                ((GarteViaTipsHelper) target).guideDialog = null;
                return;
            case 2: {
                GiftController controller = ((WishListPresenter) target).fragment.getLiveSession();
                // With no live session the branch does nothing; otherwise the key built below is
                // removed from pendingGiftSends, and a missing key leaves the map unchanged.
                if (controller != null) {
                    // XOR-decode the obfuscated key bytes
                    byte[] keyBytes = {};
                    byte[] xorKey = {89, -22};
                    for (int i = 0, k = 0; i < 23; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        keyBytes[i] ^= xorKey[k];
                    }
                    String key = new String(keyBytes, StandardCharsets.UTF_8);
                    LMRoomGiftSendController sendController = controller.giftSendController;
                    sendController.pendingGiftSends.remove(key);
                }
                return;
            }
            case 3:
                ((LegionCreateOrModifyActivity) target).resultHandler = null;
                return;
            default: {
                BoostGuideDialog.BoostSessionState callback = ((BoostGuideDialog) target).listener;
                // A null listener skips both the flag reset and the dispatch; the listener is cast
                // to BoostItemCallback to reach its controller.
                if (callback != null) {
                    BoostController controller2 = ((BoostItemCallback) callback).item;
                    // The flag is cleared before dispatch, so the controller already reads as not
                    // showing the invite dialog when the event goes out.
                    controller2.inviteDialogShowing = false;
                    BoostController.dispatch(controller2, SelviTecListener.MethodType.onInviteDialogDismiss);
                }
                return;
            }
        }
    }
}
