/*
 * Holds the dialog so it can be passed where an InviteCallback is expected.
 */
package com.galvatix.video.chat.vcall.host;

public class HostVCallDialogRef implements HostVCallAndInviteDialog.InviteCallback {

    public final HostVCallAndInviteDialog dialog;

    public HostVCallDialogRef(HostVCallAndInviteDialog dialog) {
        this.dialog = dialog;
    }

}
