/*
 * Turns a request result into a DeferredRunnable posted on the privacy settings activity's main
 * handler, with the result code as its action. Kind 0 targets the contribution toggle and any
 * other kind the fans toggle.
 */
package app.live.ui2;

import app.live.room.BaseActivity;
import app.follow2.PrivacySettingsActivity;

import media.ResultCallback;

public final class ToggleCallback implements ResultCallback {
    public final int kind;
    public final PrivacySettingsActivity target;

    public ToggleCallback(PrivacySettingsActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(int i, Object obj) {
        switch (this.kind) {
            case 0: {
                PrivacySettingsActivity activity = this.target;
                // The result object is dropped; only the code reaches the runnable, where 1 means
                // success.
                activity.mainHandler.post(new DeferredRunnable(activity, i, 0));
                return;
            }
            default: {
                PrivacySettingsActivity activity = this.target;
                activity.mainHandler.post(new DeferredRunnable(activity, i, 1));
                return;
            }
        }
    }
}
