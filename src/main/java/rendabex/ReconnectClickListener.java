/*
 * Handles the dialog's action button: starts the PK on the shared CallTimer when its static
 * readiness check passes, and otherwise shows a toast from the panel's context.
 */
package rendabex;

import android.view.View;

import com.plusme.live.R;

import org.jetbrains.annotations.NotNull;

import app.rendabex.dialog.PkDialogMarker;

import app.util3.ToastUtils;

public class ReconnectClickListener implements PkDialogMarker {
    public final CallTimer panel;

    public ReconnectClickListener(CallTimer callTimer) {
        this.panel = callTimer;
    }

    @Override // app.rendabex.dialog.PkDialogMarker
    public void onAction(@NotNull View view) {
        // isReady is static and takes the panel, so readiness is judged at click time, not when
        // the listener was built.
        if (CallTimer.isReady(this.panel)) {
            this.panel.startPk();
        } else {
            ToastUtils.showToast(this.panel.context, R.string.juq, 0);
        }
    }
}
