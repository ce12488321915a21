/*
 * Clears the fragment's clubGuideDialog reference when the dialog is cancelled, so the fragment no
 * longer holds the closed dialog.
 */
package app.live.callback2;

import android.content.DialogInterface;

import app.livechat.AbstractLiveChatFragment;

public class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final AbstractLiveChatFragment owner;

    public DialogCancelListener2(AbstractLiveChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.clubGuideDialog = null;
    }
}
