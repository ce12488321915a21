/*
 * Lifecycle hook for the hide-status dialog. When the dialog closes, it sends the dialog's current
 * hide state for the logged-in user, and its label is the configured hide name. Open, refresh and
 * reset do nothing.
 */
package app.dialog20;

import com.beldetia.user.dialog.UserHideStatusDialog;

import app.ads.query.LifecycleCallback;
import app.ads.query.Logger2;
import app.session.UserManager;

public class HideStatusPresenter implements LifecycleCallback {

    public final UserHideStatusDialog dialog;

    public HideStatusPresenter(UserHideStatusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClose() {
        // hidden maps to 2 and not hidden maps to 1. The reply goes to a HideStatusCallback of
        // kind 1, which takes its JSON-parsing path.
        Logger2.getInstance().setHideStatus(UserManager.instance.getToken(), dialog.hideConfig.hideName,
                dialog.hidden ? 2 : 1, dialog.hideConfig.hideType, new HideStatusCallback(dialog, 1));
    }

    @Override
    public String getLabel() {
        return dialog.hideConfig.hideName;
    }

    @Override
    public void onReset() {

    }
}
