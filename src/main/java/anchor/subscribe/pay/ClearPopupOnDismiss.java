/*
 * Clears the owner's popupWindow when the popup is dismissed, so PopupCallback.onFinish finds null
 * and does not dismiss it a second time.
 */
package anchor.subscribe.pay;

import android.widget.PopupWindow;

public final class ClearPopupOnDismiss implements PopupWindow.OnDismissListener {
    public final SubscriptionPopup owner;

    @Override
    public final void onDismiss() {
        this.owner.popupWindow = null;
    }

    public ClearPopupOnDismiss(final SubscriptionPopup owner) {
        this.owner = owner;
    }
}
