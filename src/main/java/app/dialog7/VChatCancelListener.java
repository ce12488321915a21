/*
 * Sets the fragment's dialog field to null when its dialog is cancelled, which is the same effect
 * DismissListener kind 0 has on dismiss.
 */
package app.dialog7;

import android.content.DialogInterface;

import com.beldetia.user.v_chat.VChatFragment;

public final class VChatCancelListener implements DialogInterface.OnCancelListener {
    public final VChatFragment fragment;

    public VChatCancelListener(VChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        fragment.dialog = null;
    }
}
