/*
 * When the invite dialog appears, marks it as showing in the panel's hint manager, if one exists.
 * It leaves the dialog reference alone; the cancel and destroy handlers clear it later.
 */
package app.vcall.ui2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

public class InviteConfirmListener implements Dialog2.OnShowListener {

    public final HostVCallApplyPanel vcallRef;

    public InviteConfirmListener(HostVCallApplyPanel panel) {
        this.vcallRef = panel;
    }

    @Override
    public void onShow(Dialog2 dialog2) {
        HostVCallApplyPanel panel = this.vcallRef;
        HostVCallHintManage hintManage = panel.hintManager;
        if (hintManage != null) {
            hintManage.setInviteDialogShowing(true);
        }
    }
}
