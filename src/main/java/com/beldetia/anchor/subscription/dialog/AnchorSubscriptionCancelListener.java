/*
 * An ItemClickListener with no methods of its own that only holds the cancel dialog;
 * CancelOptionClickListener casts to it to reach that dialog's views.
 */
package com.beldetia.anchor.subscription.dialog;

public class AnchorSubscriptionCancelListener implements AnchorSubscriptionCancelDialog.ItemClickListener{
    public final AnchorSubscriptionCancelDialog dialog;

    public AnchorSubscriptionCancelListener(AnchorSubscriptionCancelDialog dialog) {
        this.dialog = dialog;
    }
}
