/*
 * Routes the custom style fragment's callbacks to the reply style dialog. A chosen style goes to
 * the dialog's static applyStyle, a low balance is sent as event 2018 to the roomFragment of
 * drabeVan's owner, and a server rejection dismisses the dialog.
 */
package app.aimode.ui;

import com.live.lmaimode.dialog.AICustomReplyStyleDialog;

import app.aimode.adapter.AIModeCustomStyleFragment;
import app.model10.ItemInfo2;
import app.livechat.AbstractLiveChatFragment;
import app.live.ui3.AIEndLiveDialogCallback;

public class CustomReplyStyleCallback implements AIModeCustomStyleFragment.CustomStyleCallback {
    public final AICustomReplyStyleDialog dialog;
    public CustomReplyStyleCallback(AICustomReplyStyleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBalanceNotEnough() {
        // drabeVan is cast to AIEndLiveDialogCallback, so when it is non-null it must be that
        // type. A null drabeVan or a null roomFragment makes the call a no-op.
        if (dialog.drabeVan != null) {
            AbstractLiveChatFragment frag = ((AIEndLiveDialogCallback) dialog.drabeVan).owner.roomFragment;
            if (frag != null) {
                frag.handleEvent(2018, null);
            }
        }
    }

    @Override
    public void onStyleSelected(ItemInfo2 replyStyle) {
        AICustomReplyStyleDialog.applyStyle(dialog, replyStyle);
    }

    /** The server refused the style: the style sheet closes. */
    @Override
    public void onServerRejected() {
        dialog.dismiss();
    }
}
