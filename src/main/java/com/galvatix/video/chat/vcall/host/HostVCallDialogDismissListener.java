/*
 * When the apply panel's dialog closes, tells the room fragment, clears the manager's
 * panel-showing flag and drops the panel's dialog reference. The callback is cast to
 * LiveRoomFragment, so any other ApplyPanelCallback would throw here.
 */
package com.galvatix.video.chat.vcall.host;

import com.lorbenix.lmdialogcomponent.Dialog2;

import app.livechat.LiveRoomFragment;

public class HostVCallDialogDismissListener implements Dialog2.OnDismissListener {
    public final HostVCallApplyPanel owner;

    public HostVCallDialogDismissListener(HostVCallApplyPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        if (this.owner.callback != null) {
            ((LiveRoomFragment) this.owner.callback).onApplyPanelDismissed();
        }

        if (this.owner.hintManager != null) {
            this.owner.hintManager.setPanelShowing(false);
        }

        this.owner.dialog = null;
    }
}
