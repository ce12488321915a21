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
    public final CallTimer host;

    public ReconnectClickListener(CallTimer callTimer) {
        this.host = callTimer;
    }

    @Override // app.rendabex.dialog.PkDialogMarker
    public void onAction(@NotNull View view) {
        // isReady is static and takes the panel, so readiness is judged at click time, not when
        // the listener was built.
        if (CallTimer.isReady(this.host)) {
            this.host.startPk();
        } else {
            ToastUtils.showToast(this.host.context, R.string.juq, 0);
        }
    }
}
