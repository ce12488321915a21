/*
 * Routes the choices made in a bottom action dialog back to the owning VcallGiftPanel for one
 * fixed seat position. The follow action mutes or unmutes that user, and the profile action
 * invites them. Both actions then close the owner's invite dialog.
 */
package app.chat.audio;

import app.chat.util.ChatUtils;
import app.live.actiondialog.BottomActionDialog;
import app.vcall.panel.VcallGiftPanel;

public class AudioOperCallback implements BottomActionDialog.ActionListener {

    public final VcallGiftPanel owner;

    public final int position;

    public AudioOperCallback(VcallGiftPanel owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onFollowClick(String userId, boolean enabled) {
        if (enabled) {
            owner.requestMute(userId, position);
        } else {
            owner.requestUnmute(userId, position);
        }
        // The report runs in both the mute and the unmute branch, before the dialog is dismissed.
        ChatUtils.reportUserAction(owner.roomId, userId, owner.myLevel, 8, 2, 0, 0);
        owner.dismissSession();
    }

    @Override
    public void onProfileClick(String userId) {
        owner.inviteUser(userId, position);
        owner.dismissSession();
    }

    @Override
    public void onTitleClick(String userId) {

    }
}
