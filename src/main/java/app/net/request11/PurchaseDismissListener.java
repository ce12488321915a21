/*
 * Dismiss listener that PurchaseHelper passes to the input dialog it shows when the balance is
 * short.
 */
package app.net.request11;

import android.content.DialogInterface;

public class PurchaseDismissListener implements DialogInterface.OnDismissListener {

    public PurchaseDismissListener(PurchaseHelper helper) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

}
