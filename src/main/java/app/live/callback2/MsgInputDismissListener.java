/*
 * Dismiss listener that switches the host's message input fragment back to mode 0 when a dialog is
 * dismissed, and does nothing while the host has no input fragment.
 */
package app.live.callback2;

import android.content.DialogInterface;

import com.galvatix.video.chat.emoji.MsgInputFragment;

import app.livechat.ChatFragment;

public class MsgInputDismissListener implements DialogInterface.OnDismissListener {
    public final ChatFragment host;

    public MsgInputDismissListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        MsgInputFragment msgInputFragment = host.msgInputFragment;
        if (msgInputFragment != null) {
            msgInputFragment.switchMode(0);
        }
    }
}
