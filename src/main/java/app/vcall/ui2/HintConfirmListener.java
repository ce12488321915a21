/*
 * On dialog destroy, reports the hint dialog as no longer showing and releases the hint view's
 * dialog reference. This happens only if a hint manager exists; otherwise the call does nothing.
 */
package app.vcall.ui2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.vcall.host.HostVCallHintView;

public class HintConfirmListener implements Dialog2.OnDestroyListener {

    public final HostVCallHintView ref;

    public HintConfirmListener(HostVCallHintView vcallHintView) {
        this.ref = vcallHintView;
    }

    @Override
    public void onDestroy(Dialog2 dialog2) {
        HostVCallHintView vcallView = ref;

        if (vcallView.hintManager == null) {
            return;
        }
        vcallView.hintManager.setHintDialogShowing(false);
        vcallView.dialog = null;
    }
}
