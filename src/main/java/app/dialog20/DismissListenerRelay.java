/*
 * Relays Dialog2's cancel event to a platform OnDismissListener, so a cancel is reported to it as
 * a dismiss; the listener gets a DialogInterface whose cancel and dismiss forward to the cancelled
 * Dialog2.
 */
package app.dialog20;

import android.content.DialogInterface;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DismissListenerRelay implements Dialog2.OnCancelListener {
    public final DialogInterface.OnDismissListener listener;

    public DismissListenerRelay(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(final Dialog2 dialog) {
        DialogInterface.OnDismissListener onDismissListener = this.listener;
        // With no listener the cancel event is ignored.
        if (onDismissListener != null) {
            // The wrapper captures the dialog argument, so cancel or dismiss called on it acts on
            // the dialog that was cancelled.
            onDismissListener.onDismiss(new DialogInterface() {
                @Override
                public void cancel() {
                    dialog.cancel();
                }

                @Override
                public void dismiss() {
                    dialog.dismiss();
                }
            });
        }
    }
}
