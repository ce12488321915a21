/*
 * Posts to the host's main handler, which always dismisses loading. A result code of 1 then flips
 * the image view's selected state. It saves the new state as a boolean preference keyed by the
 * current user's token.
 */
package app.ui8;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.support2.Preferences;
import app.session.UserManager;

public class SoundToggleListener implements ResultCallback {
    public final ToggleActivity owner;

    public SoundToggleListener(ToggleActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.dismissLoading();
                if (code == 1) {
                    // The view's current selection is the source of truth, so no separate flag has
                    // to be kept in step.
                    boolean enabled = !owner.imageView.isSelected();
                    owner.imageView.setSelected(enabled);
                    Preferences.getInstance(AppManager.application).setUserBoolean(UserManager.instance.getToken(), enabled);
                }
            }
        });
    }
}
