/*
 * Shows a toast through the context of the originating button item and then dismisses the cancel
 * dialog when that dialog reports a cancel.
 */
package com.beldetia.anchor.subscription;

import android.widget.Toast;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionCancelDialog;
import com.plusme.live.R;

import app.util3.ToastUtils;

public class CancelConfirmListener implements AnchorSubscriptionCancelDialog.OnCancelListener {

    public final SubscribeClickListener clickListener;
    public final AnchorSubscriptionCancelDialog dialog;

    /**
     * Holds the SubscribeClickListener only to reach buttonItem.context, and holds the dialog so
     * onCancel can dismiss it.
     */
    public CancelConfirmListener(SubscribeClickListener listener, AnchorSubscriptionCancelDialog dialog) {
        this.clickListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(clickListener.buttonItem.context, R.string.vl, Toast.LENGTH_SHORT);
        dialog.dismiss();
    }
}
