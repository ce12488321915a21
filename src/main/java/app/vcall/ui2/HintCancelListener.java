/*
 * Dismiss handler with the same effect as the cancel path: with a hint manager present, it marks
 * the hint dialog as not showing and nulls the dialog reference. Otherwise nothing changes.
 */
package app.vcall.ui2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.vcall.host.HostVCallHintView;

public class HintCancelListener implements Dialog2.OnDismissListener {

    public final HostVCallHintView hintRef;

    public HintCancelListener(HostVCallHintView   hintManage) {
        this.hintRef = hintManage;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        HostVCallHintView  hint = this.hintRef;
        if (hint.hintManager == null) {
            return;
        }
        hint.hintManager.setHintDialogShowing(false);

        hint.dialog = null;
    }
}
