package app.ui.dialog;

import android.content.DialogInterface;

import com.beldetia.live.boost.uplive.SelviTecListener;
import com.beldetia.live.boost.uplive.BoostController;
import com.beldetia.live.boost.uplive.BoostItemCallback;

import live.widgets.BoostGuideDialog;

/**
 * When BoostGuideDialog is shown and has a listener, marks the underlying BoostController's
 * dialogShown as true and dispatches onInviteDialogDismiss through BoostController.
 */
public final class ShowListener implements DialogInterface.OnShowListener {

    public final BoostGuideDialog owner;

    public ShowListener(BoostGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (owner.listener != null) {
            // A listener that is not a BoostItemCallback makes this cast throw ClassCastException.
            BoostController controller = ((BoostItemCallback) owner.listener).item;
            controller.dialogShown = true;
            BoostController.dispatch(controller, SelviTecListener.MethodType.onInviteDialogDismiss);
        }

    }
}
