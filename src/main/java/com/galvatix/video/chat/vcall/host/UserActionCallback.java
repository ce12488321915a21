/*
 * Applies the server's answer to a mute toggle back onto a call-user dialog. The work is posted to
 * the dialog's main-thread handler. On success it stores the new muted flag on the user, refreshes
 * the mute icon and tells the dialog's listener. Any other result code shows a toast.
 */
package com.galvatix.video.chat.vcall.host;

import androidx.appcompat.widget.AppCompatImageView;

import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

/**
 * 用户操作回调
 * 处理禁言切换请求的结果回调
 */
public class UserActionCallback implements ResultCallback {
    /**
     * The muted value that was requested; it is written into user.muted only when the result code
     * is 1.
     */
    public final boolean allow;
    public final VCallUserDialog dialog;
    public final VCallUser user;

    public UserActionCallback(VCallUserDialog dialog, VCallUser user, boolean allow) {
        this.dialog = dialog;
        this.user = user;
        this.allow = allow;
    }

    @Override
    public void onResult(int code, Object obj) {
        // The UI work runs on the main looper through the dialog's handler. The dialog clears that
        // handler's pending posts when it is cancelled, dismissed or destroyed, so a post still
        // queued at that moment is dropped.
        dialog.handler.post(new Runnable() {

            @Override
            public void run() {
                if (code == 1) {
                    VCallUser vCallUser = user;
                    if (vCallUser != null) {
                        // Stores allow into user.muted and turns it into 0 or 1 in one step.
                        // muteIcons[1 ^ muted] then matches showDialog: allow true gives muted 1
                        // and muteIcons[0], and allow false gives muteIcons[1].
                        int muted = (vCallUser.muted = allow) ? 1 : 0;
                        AppCompatImageView muteIconView = dialog.muteIconView;
                        // The icon field stays null until the dialog's view binder has run, so it
                        // is checked before use.
                        if (muteIconView != null) {
                            muteIconView.setImageResource(VCallUserDialog.muteIcons[1 ^ muted]);
                        }
                        VCallUserDialog.UserDialogListener userDialogListener = dialog.listener;
                        if (userDialogListener != null) {
                            // Reports the user id held by the dialog together with the flag just
                            // applied.
                            userDialogListener.onSend(dialog.user.userId, allow);
                        }
                    }
                } else {
                    ToastUtils.showToast(dialog.context, R.string.fet, 0);
                }
            }
        });
    }
}
