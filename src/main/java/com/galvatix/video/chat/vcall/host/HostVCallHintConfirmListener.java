/*
 * When the hint dialog appears, marks the manager's dialog as showing and rebinds the view's
 * stored user and hint type; if the view has no manager, nothing happens.
 */
package com.galvatix.video.chat.vcall.host;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class HostVCallHintConfirmListener implements Dialog2.OnShowListener {
    public final HostVCallHintView hintView;

    public HostVCallHintConfirmListener(HostVCallHintView hintview) {
        this.hintView = hintview;
    }

    @Override
    public void onShow(Dialog2 dialog) {
        if (hintView.hintManager == null) {
            return;
        }
        hintView.hintManager.setDialogShowing(true);
        hintView.bindUser(hintView.currentUser, hintView.hintType);
    }
}
