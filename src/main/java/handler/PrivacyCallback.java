package handler;

import app.async.MainHandler;
import app.follow2.PrivacySettingsActivity;
import app.media2.ResultCallback;

// The answer to a privacy settings request: the page stops loading and shows the settings, or the failure
public class PrivacyCallback implements ResultCallback {
    public final PrivacySettingsActivity activity;
    public final int kind;

    public PrivacyCallback(PrivacySettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(final int code, final Object result) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.hideLoading();
                if (code == 1) {
                    activity.onSettingsLoaded(code, result);
                } else {
                    activity.onSettingFailed();
                }
            }
        });
    }
}
