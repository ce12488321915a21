/*
 * A Runnable that dismisses the host dialog when run, so the dismissal can be passed to anything
 * that accepts a Runnable.
 */
package listener;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionHostDialog;

public class HostDialogDismissTask implements Runnable {

    private final AnchorSubscriptionHostDialog dialog;

    public HostDialogDismissTask(AnchorSubscriptionHostDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
