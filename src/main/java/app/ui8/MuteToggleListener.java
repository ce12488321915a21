/*
 * Handles the result for a help screen toggle. On a result code of 1 it works on the main thread.
 * It dismisses loading, inverts the host's isReady flag, and stores the opposite of the new flag
 * under the toggle key. It then selects the image view to match the stored value.
 */
package app.ui8;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.support2.Preferences;

public class MuteToggleListener implements ResultCallback {
    public final HelpActivity owner;

    public MuteToggleListener(HelpActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, final Object data) {
        if (code == 1) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    owner.dismissLoading();
                    owner.isReady = !owner.isReady;
                    // For example, isReady true becomes false, so true is stored and the image is
                    // shown selected.
                    Preferences.getInstance(owner).setBoolean(Preferences.KEY_TOGGLE, !owner.isReady);
                    owner.imageView.setSelected(!owner.isReady);
                }
            });
        }
    }
}
