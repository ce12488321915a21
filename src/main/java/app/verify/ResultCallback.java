package app.verify;

import java.util.List;

import callback.RequestCallback;

/**
 * Receives a request result for SocialAccountsActivity and drops it if the activity is finishing.
 * For result code 1 it posts to the activity's mainHandler, and updateAccounts runs there only
 * when the data is a List.
 */
public class ResultCallback implements RequestCallback {

    public final SocialAccountsActivity activity;

    public ResultCallback(SocialAccountsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, final Object data) {
        if (activity.isFinishing()) {
            return;
        }
        if (resultCode == 1) {
            activity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (data != null && data instanceof List<?>) {
                        activity.updateAccounts(data);
                    }
                }
            });
        }
    }

}
