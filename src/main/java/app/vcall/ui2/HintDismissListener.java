/*
 * On cancel, clears the hint manager's hint-dialog-showing flag and drops the hint view's dialog
 * reference. Without a hint manager it returns early, and the reference stays set.
 */
package app.vcall.ui2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.vcall.host.HostVCallHintView;

public class HintDismissListener implements Dialog2.OnCancelListener {
    public final HostVCallHintView manageRef;

    public HintDismissListener(HostVCallHintView hintManage) {
        this.manageRef = hintManage;
    }

    @Override
    public void onCancel(Dialog2 dialog2) {
        HostVCallHintView  manage = this.manageRef;

        if (manage.hintManager == null) {
            return;
        }
        manage.hintManager.setHintDialogShowing(false);

        manage.dialog = null;
    }
}
