/*
 * Handles the user dialog's events for the manager; only kick and dismiss do anything.
 */
package com.galvatix.video.chat.vcall.host;

public class HostVCallUserSelectListener implements VCallUserDialog.UserDialogListener {
    public final HostVCallHintManage manager;

    public HostVCallUserSelectListener(HostVCallHintManage hintManager) {
        this.manager = hintManager;
    }

    @Override
    public void onSend(String msg, boolean sendImg) {

    }

    @Override
    public void onReport() {

    }

    /**
     * A kick records the user's uid as selectedUid, sends it to the manager's handler as message
     * 0, then refreshes the manager with its current state. A null user is ignored.
     */
    @Override
    public void onKickUser(VCallUser user) {
        if (user != null) {
            HostVCallHintManage hintManage = this.manager;
            hintManage.selectedUid = user.uid;
            hintManage.handler.sendMessage(hintManage.handler.obtainMessage(0, hintManage.selectedUid));
            this.manager.refreshState(this.manager.state);
        }
    }
    @Override
    public void dismiss() {
        // Clears the manager's reference so it no longer points at a closed dialog.
        this.manager.userDialog = null;
    }

    @Override
    public void onToggleAllow(boolean flag) {

    }
}
