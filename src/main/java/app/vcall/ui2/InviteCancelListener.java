/*
 * On dialog destroy, clears the invite-dialog-showing flag when the panel has a hint manager. The
 * panel's dialog reference is always dropped, even with no manager.
 */
package app.vcall.ui2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

public class InviteCancelListener implements Dialog2.OnDestroyListener {

    public final HostVCallApplyPanel vcallRef;

    public InviteCancelListener(HostVCallApplyPanel panel) {
        this.vcallRef = panel;
    }

    @Override
    public void onDestroy(Dialog2 dialog2) {
        HostVCallApplyPanel panel = this.vcallRef;
        HostVCallHintManage hintManage = panel.hintManager;
        if (hintManage != null) {
            hintManage.setInviteDialogShowing(false);
        }

        panel.dialog = null;
    }
}
