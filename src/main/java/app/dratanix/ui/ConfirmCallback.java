/*
 * Handles the confirm button of a count tip dialog for one bag item and picks one of three paths
 * from the item's flags and the user's balance. When flags is 1 it marks the row as loading,
 * queues a TokenResponse request whose reply goes through a PostingCallback, and reports an event.
 * When the balance is below the item's maxCount it opens the recharge screen. Otherwise it marks
 * the row as loading and queues a ProfileResponse request whose reply goes through an
 * EventForwarder. The dialog captured at construction is dismissed after whichever path runs.
 */
package app.dratanix.ui;

import android.app.Dialog;

import com.beldetia.common.http.HttpManager;

import app.session.UserManager;
import app.bag.BagGoodsFragment;
import app.dialog12.CountTipDialog;
import app.live.model.LiveTaskItem;
import app.live.chat.RechargeActivity;
import app.net.ProfileResponse;
import app.net.TokenResponse;
import app.share3.EventForwarder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ConfirmCallback implements CountTipDialog.ConfirmCallback {
    public final BagGoodsFragment owner;
    public final LiveTaskItem item;
    /**
     * Row index passed to setLoadingFlag and to the reply callback; DialogClickHandler passes the
     * item's type here.
     */
    public final int position;
    /**
     * Sent as the argument of the queued request on both request paths.
     */
    public final String target;
    /**
     * Carried into the reply callback as its tag so the reply can be matched back to the item.
     */
    public final String label;
    public final Dialog dialog;

    @Override // app.dialog12.CountTipDialog.ConfirmCallback
    public final void onConfirm() {
        BagGoodsFragment fragment = this.owner;
        LiveTaskItem liveTaskItem = this.item;
        int position = this.position;
        String target = this.target;
        String label = this.label;
        Dialog dialog = this.dialog;
        String logTag = BagGoodsFragment.argKey;
        // flags 1 takes the token path whatever the balance is; the balance check applies only to
        // other flags.
        if (liveTaskItem.flags == 1) {
            // Set before the request is queued, so the row is marked busy for as long as the reply
            // is pending.
            fragment.setLoadingFlag(position, true);
            // Mode 1 makes PostingCallback post an ActionTask, not a MessageResultTask, on the
            // fragment's main handler.
            PostingCallback postingCallback = new PostingCallback(fragment, position, label, 1);
            TokenResponse tokenRequest = new TokenResponse(target, postingCallback);
            HttpManager.getInstance().enqueue(tokenRequest);
            byte[] eventBytes = {};
            byte[] eventMask = {-21, 48};
            int pos = 0;
            int maskPos = 0;
            // XOR-decode with the repeating two-byte mask
            while (pos < 35) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                eventBytes[pos] ^= eventMask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String eventName = new String(eventBytes, charset);
            byte[] labelBytes = {};
            byte[] labelMask = {64, -89};
            int labelPos = 0;
            int labelMaskPos = 0;
            while (labelPos < 14) {
                if (labelMaskPos >= 2) {
                    labelMaskPos = 0;
                }
                labelBytes[labelPos] ^= labelMask[labelMaskPos];
                labelPos++;
                labelMaskPos++;
            }
            Charset labelCharset = StandardCharsets.UTF_8;
            fragment.reportEvent(liveTaskItem, eventName, new String(labelBytes, labelCharset));
        } else if (UserManager.instance.getCurrentUser().balance < liveTaskItem.maxCount) {
            // No loading flag is set here because nothing is queued.
            RechargeActivity.start(fragment.attachedActivity, -1, 7, 901, null);
        } else {
            fragment.setLoadingFlag(position, true);
            EventForwarder eventForwarder = new EventForwarder(fragment, position, label, 1);
            ProfileResponse profileRequest = new ProfileResponse(target, eventForwarder);
            HttpManager.getInstance().enqueue(profileRequest);
        }
        // Runs after every branch, including the recharge branch.
        dialog.dismiss();
    }

    public ConfirmCallback(BagGoodsFragment bagGoodsFragment, LiveTaskItem liveTaskItem, int position, String target, String label, Dialog dialog) {
        this.owner = bagGoodsFragment;
        this.item = liveTaskItem;
        this.position = position;
        this.target = target;
        this.label = label;
        this.dialog = dialog;
    }
}
