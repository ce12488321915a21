/*
 * Dismiss listener that nulls the host's club guide dialog reference, so the host stops holding a
 * dialog that has closed.
 */
package app.live.callback2;

import android.content.DialogInterface;

import app.livechat.AbstractLiveChatFragment;

public class TipDismissListener implements DialogInterface.OnDismissListener {
    public final AbstractLiveChatFragment host;

    public TipDismissListener(AbstractLiveChatFragment host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        host.clubGuideDialog = null;
    }
}
