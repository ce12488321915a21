/*
 * Cancel handler for the invite dialog: any hint manager is told the invite dialog is no longer
 * showing. The panel's dialog reference is nulled regardless.
 */
package app.vcall.ui2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

public class InviteDismissListener implements Dialog2.OnCancelListener {

    public final HostVCallApplyPanel vcallRef;

    public InviteDismissListener(HostVCallApplyPanel panel) {
        this.vcallRef = panel;
    }

    @Override
    public void onCancel(Dialog2 dialog2) {
        HostVCallApplyPanel panel = this.vcallRef;
        HostVCallHintManage hintManage = panel.hintManager;
        if (hintManage != null) {
            hintManage.setInviteDialogShowing(false);
        }

        panel.dialog = null;
    }
}
