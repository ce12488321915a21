/*
 * Change listener for the payment amount dialog; its only state is the publishing activity passed
 * in as host.
 */
package app.click2;

import app.publish.DynamicPublishActivity;

import com.beldetia.dynamic.dialog.SetPaymentAmountDialog;

public class PaymentAmountListener implements SetPaymentAmountDialog.ChangeListener {
    public final DynamicPublishActivity host;
    public PaymentAmountListener(DynamicPublishActivity activity){
        this.host=activity;
    }
}
