/*
 * Dismiss listener that clears the presenter's confirmDialog whenever the dialog closes, including
 * closes that come without a button click.
 */
package app.vcall.ui;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final NineBeamVcallPresenter host;

    public DismissListener(NineBeamVcallPresenter nineBeamVcallPresenter) {
        this.host = nineBeamVcallPresenter;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        host.confirmDialog = null;
    }
}
