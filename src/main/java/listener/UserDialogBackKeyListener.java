/*
 * Intercepts the back key on the user dialog and pops a fragment through the dialog's presenter,
 * instead of letting back close the dialog.
 */
package listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import anchor.subscription.nav.SubscriptionNavigator;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;

public class UserDialogBackKeyListener implements DialogInterface.OnKeyListener {

    private final AnchorSubscriptionUserDialog dialog;

    public UserDialogBackKeyListener(AnchorSubscriptionUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back acts, so one press pops once. Returning true consumes the key,
        // while key-down and other keys return false and get default handling. The presenter comes
        // from the field, since the parameter shadows it.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            ((SubscriptionNavigator) this.dialog.presenter).popFragment();
            return true;
        }
        return false;
    }
}
