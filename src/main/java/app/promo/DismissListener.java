/*
 * Clears the presenter's result-dialog reference when that dialog closes, so a later order can
 * open a new one.
 */
package app.promo;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final RechargePresenter presenter;

    public DismissListener(RechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.resultDialog = null;
    }
}
