/*
 * Dismiss listener for a LiveChatFragment2 that keeps the fragment but does nothing when the
 * dialog is dismissed.
 */
package app.live.callback2;

import android.content.DialogInterface;

import app.livechat.LiveChatFragment2;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LiveChatFragment2 owner;

    public DialogDismissListener(LiveChatFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
