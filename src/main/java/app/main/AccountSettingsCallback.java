/*
 * Receives the result of an account request and, only when the code is 1, posts a refresh of the
 * account settings screen to that activity's main handler, so the view work runs on the handler's
 * thread rather than the caller's. The flag given at construction decides whether the social icons
 * are refreshed as well.
 */
package app.main;

import app.media2.ResultCallback;
import social.login.SnsAccountSync;

public class AccountSettingsCallback implements ResultCallback {
    public final AccountSettingsActivity activity;
    public final boolean finishAfter;

    public AccountSettingsCallback(AccountSettingsActivity activity, boolean finishAfter) {
        this.activity = activity;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onResult(int code, Object response) {
        if (code == 1) {
            activity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // All UI updates are skipped once the activity is finishing or destroyed,
                    // because its views may no longer be usable.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        if (activity.mStatusIcon != null && activity.mTitleView != null) {
                            activity.updateStatusView(SnsAccountSync.SingletonHolder.state.value);
                        }
                        if (finishAfter) {
                            activity.refreshSnsIcons();
                        }
                    }
                }
            });
        }
    }
}
