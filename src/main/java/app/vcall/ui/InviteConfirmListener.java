/*
 * Handles the button that confirms an invite. It clears the host control's confirmDialog, and if
 * the invite carries a user it sends seat status 11 and removes that user's seat without the false
 * flag. It then records the click for analytics.
 */
package app.vcall.ui;

import android.content.DialogInterface;

import app.audience.EmojiPreviewQueue;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InviteConfirmListener implements DialogInterface.OnClickListener {
    public final NineBeamHostControl dialog;
    public final EmojiPreviewQueue invite;

    public InviteConfirmListener (NineBeamHostControl dialog, EmojiPreviewQueue invite) {
        this.dialog = dialog;
        this.invite = invite;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The reference is cleared first, so it is dropped even when the invite or its user is
        // null.
        this.dialog.confirmDialog = null;
        if (invite != null) {
            if (invite.user != null) {
                this.dialog.sendSeatStatus(11);
                this.dialog.notifyUserListChanged(invite.user.userId, invite, false);
            }
        }

        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
