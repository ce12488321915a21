/*
 * Shows one of two paid-message dialogs for a room and reports whether the last one shown is still
 * visible. The no-free hint dialog is used when the account has paid messages enabled and the
 * room's level reaches its rank; it receives rank, message and cost. Otherwise the hint dialog
 * receives message and cost, plus an action target and a dismiss callback. Both dialogs report
 * results to a CallbackDispatcher, and each is stored in the field that isShowing reads.
 */
package app.ui13;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.aitools.listeners.CallbackDispatcher;
import app.core3.AppManager;
import app.cos.net.CosClient;
import app.dialog6.AppServiceImpl;
import app.session.UserManager;

import game.h5.dialog.MultiCallbackListener;

import com.app.paidmessage.SendPaidMessageHintDialog;
import com.app.paidmessage.SendPaidMessageNoFreeHintDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import java.nio.charset.StandardCharsets;

public class PaidMessageDialogListener implements ChatTipWindow.PaidGate, ChatTipWindow.TextForwarder {

    public final ChatNavigator room;
    /**
     * The last dialog shown. It is replaced on every showPaidDialog call and is null until the
     * first one.
     */
    public LMDialogFragmentProxy dialog;

    public PaidMessageDialogListener(ChatNavigator room) {
        this.room = room;
    }

    @Override
    public boolean isShowing() {
        // Returns false before any dialog has been shown.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public boolean isPaidEnabled() {
        return ChatNavigator.isPaidEnabled(room);
    }

    @Override
    public void showPaidDialog(int cost) {
        // Nothing is shown without status info, because both branches read it.
        if (room.paidMessageInfo == null) return;
        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 4);
        // Example: with the account flag set, level 3 and rank 3 take the no-free branch, while
        // level 2 and rank 3 fall through to the hint dialog.
        if (UserManager.instance.getAccountDetail().isPaidMessageEnabled() && room.paidMessageInfo.level >= room.paidMessageInfo.rank) {
            if (room.paidMessageInfo != null) {
                SendPaidMessageNoFreeHintDialog dialog = new SendPaidMessageNoFreeHintDialog();
                Bundle extras = new Bundle();
                extras.putInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), room.paidMessageInfo.rank);
                extras.putString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), room.paidMessageInfo.message);
                extras.putInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), cost);
                dialog.resultCallback = dispatcher;
                dialog.storeBundle(extras);
                dialog.show2(room.getSupportFragmentManager(), SendPaidMessageNoFreeHintDialog.TAG);
                this.dialog = dialog;
            }
        } else {
            FragmentManager fragmentManager = room.getSupportFragmentManager();
            // String.valueOf turns a null message into the text "null" instead of throwing.
            String content = String.valueOf(room.paidMessageInfo.message);
            androidx.media3.common.c0_2 cancelTask = new androidx.media3.common.c0_2(this, 7);
            AppServiceImpl service = (AppServiceImpl) AppManager.service;
            SendPaidMessageHintDialog dialog = new SendPaidMessageHintDialog();
            Bundle extras = new Bundle();
            // bundle keys are stored XOR-masked
            byte[] contentKey = {};
            byte[] contentMask = {-84, -22};
            int contentMaskIndex = 0;
            int contentKeyIndex = 0;
            // Each key byte is XORed with the mask bytes in turn, with the mask index wrapping to
            // 0 after two bytes. The result is then read as UTF-8 to form the bundle key.
            while (contentKeyIndex < contentKey.length) {
                if (contentMaskIndex >= 2) {
                    contentMaskIndex = 0;
                }
                contentKey[contentKeyIndex] ^= contentMask[contentMaskIndex];
                contentKeyIndex++;
                contentMaskIndex++;
            }
            extras.putString(new String(contentKey, StandardCharsets.UTF_8), content);
            byte[] costKey = {};
            byte[] costMask = {-112, -19};
            int costKeyIndex = 0;
            int costMaskIndex = 0;
            // The same two-byte rolling XOR, with its own mask, produces the key for the cost.
            while (costKeyIndex < costKey.length) {
                if (costMaskIndex >= 2) {
                    costMaskIndex = 0;
                }
                costKey[costKeyIndex] ^= costMask[costMaskIndex];
                costKeyIndex++;
                costMaskIndex++;
            }
            extras.putInt(new String(costKey, StandardCharsets.UTF_8), cost);
            dialog.actionTarget = new MultiCallbackListener(service, 28);
            dialog.storeBundle(extras);
            dialog.resultCallback = dispatcher;
            // The dismiss callback runs when this dialog closes. Its result goes to the same
            // dispatcher as in the other branch.
            dialog.dismissCallback = cancelTask;
            dialog.show2(fragmentManager, SendPaidMessageHintDialog.TAG);
            // Stored so that isShowing reports on this dialog.
            this.dialog = dialog;
        }
    }
}
