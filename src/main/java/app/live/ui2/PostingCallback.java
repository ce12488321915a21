/*
 * Forwards a result code and object to the privacy settings activity's main handler, wrapped in
 * one of two runnables chosen by kind: kind 0 uses MainThreadTask with argument 1, and any other
 * kind a different runnable with argument 3.
 */
package app.live.ui2;

import app.live.room.BaseActivity;
import app.content.MainThreadTask;

import app.follow2.PrivacySettingsActivity;

import app.media2.ResultCallback;

public final class PostingCallback implements ResultCallback {
    public final int kind;
    public final PrivacySettingsActivity target;

    public PostingCallback(PrivacySettingsActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(int i, Object obj) {
        switch (this.kind) {
        case 0: {
            BaseActivity activity = this.target;
            // Posting keeps result handling on the handler's thread, whatever thread calls
            // onResult.
            activity.mainHandler.post(new MainThreadTask(activity, i, obj, 1));
            return;
        }
        default: {
            BaseActivity activity = this.target;
            activity.mainHandler.post(new androidx.media3.common.util.d_2(activity, i, obj, 3));
            return;
        }
        }
    }
}
