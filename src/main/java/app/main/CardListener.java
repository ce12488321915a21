package app.main;

import app.media2.ResultCallback;

// Answer of the account status request: the page stops loading and shows the asked status, or
// the error status when the request failed.
public class CardListener implements ResultCallback {
    public final AccountSettingsActivity activity;
    public final int status;

    public CardListener(AccountSettingsActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onResult(final int code, Object data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.mIsLoading = false;
                if (activity.isFinishing()) {
                    return;
                }
                activity.updateStatusView(code == 1 ? status : activity.mErrorState);
            }
        });
    }
}
