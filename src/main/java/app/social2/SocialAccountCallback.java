/*
 * Delivers account fetch results to SocialAccountActivity. Only result code 1 is used, and the
 * list update is posted to the activity's handler unless the activity is finishing; other codes
 * are ignored.
 */
package app.social2;

import app.media2.ResultCallback;

public class SocialAccountCallback implements ResultCallback {

    public final SocialAccountActivity activity;

    public SocialAccountCallback(SocialAccountActivity activity) {
        this.activity = activity;
    }

    public void onResult(final int resultCode, final Object result) {
        if (activity.isFinishing()) {
            return;
        }
        if (resultCode == 1) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    SocialAccountActivity.updateAccounts(activity,result);
                }
            });
        }
    }
}
