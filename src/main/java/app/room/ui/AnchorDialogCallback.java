/*
 * Gathers the cancel, dismiss, destroy, show and view-binding callbacks of a Dialog2 for one
 * UserCardDialog. Cancel, dismiss and destroy each call host.release(). Only cancel and show also
 * reach host.listener.
 */
package app.room.ui;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.lorbenix.lmdialogcomponent.WindowHelper;

import app.anchor.UserCardDialog;

public final class AnchorDialogCallback implements Dialog2.OnDismissListener, Dialog2.ViewBinder, Dialog2.OnCancelListener, Dialog2.OnShowListener, Dialog2.OnDestroyListener {

    public final UserCardDialog host;

    public AnchorDialogCallback(UserCardDialog host) {
        this.host = host;
    }

    @Override
    public void onCancel(Dialog2 dialog) {
        host.release();
        // A plain dismiss or destroy does not notify the listener; only a cancel does.
        if (host.listener != null) {
            host.listener.onDismiss();
        }
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        host.release();
    }

    @Override
    public void onDestroy(Dialog2 dialog) {
        host.release();
    }

    @Override
    public void onShow(Dialog2 dialog) {
        if (host.listener != null) {
            host.listener.onShow();
        }
    }

    @Override
    public void bindView(Dialog2 dialog, View view) {
        // Only cards opened with fromSource 4 get the darker scrim. Comparing against 0.6 first
        // skips onWindowChanged when the window already has that value, and win.dimAmount is kept
        // in step with the layout params.
        if (host.fromSource == 4) {
            // 将背景遮罩暗度设为 0.6
            WindowHelper $ = (WindowHelper) dialog.getHost();
            PopupDialog win = $.dialog;
            if (win != null && win.windowImpl != null && win.windowImpl.layoutParams.dimAmount != 0.6f) {
                win.dimAmount = 0.6f;
                win.windowImpl.layoutParams.dimAmount = 0.6f;
                win.onWindowChanged();
            }
        }
    }
}
