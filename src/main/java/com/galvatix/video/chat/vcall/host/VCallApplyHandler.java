/*
 * Handles taps in the host's list of call applicants. Tapping a user closes the panel's dialog and
 * passes a ChatMessage built from the applicant to the panel callback. An accept tap is first
 * checked against the panel's loading flag and its mode and status. It is then passed to the
 * room's call control, and the panel switches to loading only when that control takes the request.
 */
package com.galvatix.video.chat.vcall.host;

import android.text.TextUtils;

import app.chat.message.ChatMessage;
import app.core3.AppManager;
import app.livechat.LiveRoomFragment;
import app.session.UserManager;
import app.util3.ToastUtils;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.galvatix.video.chat.grouplive.dialog.GroupLiveApplyAdapter;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;

/**
 * 申请面板
 * 处理申请连麦操作
 */
public class VCallApplyHandler implements GroupLiveApplyAdapter.ApplyActionListener {
    public final HostVCallApplyPanel panel;

    public VCallApplyHandler(HostVCallApplyPanel applyPanel) {
        this.panel = applyPanel;
    }

    @Override
    public void onUserClick(GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo) {
        if (this.panel.dialog != null) {
            this.panel.dialog.dismiss();
        }
        // Fills the message with the applicant's nickname, avatar URL and signature; the trailing
        // arguments are fixed at null, 2 and 0.
        ChatMessage chatMessage = new ChatMessage(applyUserInfo.nickname, applyUserInfo.avatarUrl, applyUserInfo.signature, null, 2, 0);
        TextUtils.equals(applyUserInfo.nickname, UserManager.instance.getToken());
        // Nothing is forwarded when the panel has no callback, but the dialog has already been
        // dismissed above.
        HostVCallApplyPanel.ApplyPanelCallback applyPanelCallback = this.panel.callback;
        if (applyPanelCallback != null) {
            ((LiveRoomFragment) applyPanelCallback).showRedPacket(chatMessage);
        }
    }

    @Override
    public void onAccept(GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo) {
        // While an earlier accept is still loading, a new tap only shows a toast. This keeps a
        // second accept from reaching the call control before the panel leaves loading.
        if (this.panel.loading) {
            ToastUtils.showToast(AppManager.getAppContext(), R.string.bkc, 0);
            return;
        }
        // In mode 8 with applyStatus 1, accepting is refused with its own toast.
        if (this.panel.mode == 8 && this.panel.applyStatus == 1) {
            ToastUtils.showToast(AppManager.getAppContext(), R.string.glq, 0);
            return;
        }
        HostVCallApplyPanel.ApplyPanelCallback applyPanelCallback = this.panel.callback;
        if (applyPanelCallback != null) {
            // The callback is cast to LiveRoomFragment, so it must be that type for this line to
            // succeed.
            BaseVcallControl baseVcallControl = ((LiveRoomFragment) applyPanelCallback).vcallControl;
            // A missing call control counts as not accepted, and the loading state is left as it
            // was.
            boolean accepted = baseVcallControl != null ? baseVcallControl.handleApply(applyUserInfo) : false;
            if (accepted) {
                this.panel.setLoading(true);
            }
        }
    }
}
