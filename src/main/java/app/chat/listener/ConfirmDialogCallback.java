/*
 * Handles the answer from an OptionDialog shown by BagGiftFragment for one wrapped item. On
 * confirm it pays with the balance, requests payment and clears the fragment's waitingForPay flag.
 * Cancelling does nothing, even if the box was checked.
 */
package app.chat.listener;

import java.util.Objects;

import app.config9.AccountManager2;
import app.data.WrappedItem;
import app.countdown.OptionDialog;
import app.async.pool.ParamEncoder;
import app.session.UserManager;
import app.ui13.BagGiftFragment;

public class ConfirmDialogCallback implements OptionDialog.OnOptionListener {
    public final WrappedItem item;

    public final BagGiftFragment host;

    public ConfirmDialogCallback(BagGiftFragment fragment, WrappedItem item) {
        this.host = fragment;
        this.item = item;
    }

    public void onOptionSelected(boolean checked, boolean confirmed) {
        if (confirmed) {
            BagGiftFragment fragment = this.host;
            fragment.payWithBalance(this.item.item);
            fragment.requestPay(this.item);
            this.host.waitingForPay = false;
            // The removed key is AccountManager2.KEY_PREFIX followed by the current session token,
            // so only the entry for this user's token is cleared.
            if (checked) {
                Objects.requireNonNull(AccountManager2.getInstance());
                ParamEncoder.remove(AccountManager2.KEY_PREFIX + UserManager.instance.getToken(), false);
            }
        }
    }
}
