/*
 * Turns one dialog-dismiss callback into a reset on one of six owner types, chosen by the integer
 * passed at construction. Each case casts the stored target to the type that kind expects. Case 0
 * finishes the activity, and every other case clears one field on its owner. If the kind and the
 * target's real type disagree, the cast throws ClassCastException when the dialog is dismissed.
 */
package app.gallery.listeners;

import android.content.DialogInterface;

import app.chatcall.ChatCallActivity2;
import app.gift.VcallGiftCallback;
import app.live.dialog.LegionWarehouseActivity;
import app.live.room.BaseActivity;
import app.livechat.AbstractLiveChatFragment;
import app.media.ImageBrowserActivity;

import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog;

import java.lang.ref.WeakReference;

/**
 * Dismiss listener shared by several owners; {@code kind} selects what happens on dismiss.
 */
public final class DismissResetListener implements DialogInterface.OnDismissListener {

    /**
     * Values 0 to 4 pick a specific owner. Any other value, negative ones included, falls to the
     * default branch, which expects a ChatCallActivity2.
     */
    public final int kind;
    public final Object target;

    public DismissResetListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                BaseActivity activity = (ImageBrowserActivity) target;
                WeakReference<ImageBrowserActivity> ref = ImageBrowserActivity.instance;
                activity.finish();
                return;
            }
            case 1: {
                PartyMusicControlDialog d = (PartyMusicControlDialog) target;
                d.alertDialog = null;
                return;
            }
            case 2: {
                LegionWarehouseActivity a = (LegionWarehouseActivity) target;
                a.countdownTimer = null;
                return;
            }
            case 3: {
                AbstractLiveChatFragment f = (AbstractLiveChatFragment) target;
                f.announcementDialog = null;
                return;
            }
            case 4: {
                VcallGiftCallback c = (VcallGiftCallback) target;
                // The field cleared here sits one level down, on the callback's host rather than
                // on the callback itself.
                c.host.pendingDialog = null;
                return;
            }
            default: {
                ChatCallActivity2 a = (ChatCallActivity2) target;
                a.inviteDialog = null;
            }
        }
    }
}
