/*
 * Hands a result callback over to the privacy settings screen. It passes the result code, plus the
 * flag and text captured at construction, to a kind-0 DeferredActionRunnable posted on the
 * activity's main handler.
 */
package app.live.ui2;

import app.live.room.BaseActivity;
import app.follow2.PrivacySettingsActivity;

import media.ResultCallback;

public final class CallbackPoster implements ResultCallback {
    public final PrivacySettingsActivity owner;
    public final boolean flag;
    public final String text;

    public CallbackPoster(PrivacySettingsActivity activity, boolean flag, String text) {
        this.owner = activity;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public final void onResult(int i, Object obj) {
        BaseActivity activity = this.owner;
        // Posting moves the view updates onto the handler's thread, whatever thread calls
        // onResult.
        activity.mainHandler.post(new DeferredActionRunnable(activity, i, this.flag, this.text, 0));
    }
}
