/*
 * Cancel listener that switches the host's message input fragment back to mode 0 when the dialog
 * is cancelled, and does nothing when the host has no input fragment.
 */
package app.live.callback2;

import android.content.DialogInterface;

import com.galvatix.video.chat.emoji.MsgInputFragment;

import app.livechat.ChatFragment;

public class MsgInputCancelListener implements DialogInterface.OnCancelListener {
    public final ChatFragment host;

    public MsgInputCancelListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        MsgInputFragment msgInputFragment = host.msgInputFragment;
        if (msgInputFragment != null) {
            msgInputFragment.switchMode(0);
        }
    }
}
