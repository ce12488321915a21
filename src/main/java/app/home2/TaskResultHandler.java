/*
 * Handles a ResultCallback result for DebugSettingsActivity by posting the work to the activity's
 * mainHandler. The posted task dismisses the loading indicator. Code 1 with a UriHolder result
 * shows a toast with the URI and opens it through AppManager.service. Code 1 with any other
 * non-null result does nothing more, and every other case shows a toast with the code.
 */
package app.home2;

import java.nio.charset.StandardCharsets;

import app.media2.ResultCallback;
import app.live.ui3.UriRequest;
import app.core3.AppManager;

public class TaskResultHandler implements ResultCallback {
    public final DebugSettingsActivity activity;

    public TaskResultHandler(DebugSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(final int code, final Object result) {
        String[] labels = DebugSettingsActivity.names;
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Returns early when the activity is finishing or destroyed, so the posted task
                // never dismisses dialogs or shows toasts on a dead activity.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.dismissLoading();
                if (code == 1 && result != null) {
                    if (result instanceof UriRequest.UriHolder) {
                        UriRequest.UriHolder uriHolder = (UriRequest.UriHolder) result;
                        byte[] prefix = {};
                        byte[] mask = {-114, -2};
                        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
                            if (j >= mask.length) {
                                j = 0;
                            }
                            prefix[i] ^= mask[j];
                        }
                        activity.showToastText(new String(prefix, StandardCharsets.UTF_8) + uriHolder.uri);
                        AppManager.service.openUri(activity, uriHolder.uri);
                    }
                } else {
                    byte[] prefix = {};
                    byte[] mask = {-94, -99};
                    for (int i = 0, j = 0; i < prefix.length; i++, j++) {
                        if (j >= mask.length) {
                            j = 0;
                        }
                        prefix[i] ^= mask[j];
                    }
                    activity.showToastText(new String(prefix, StandardCharsets.UTF_8) + code);
                }
            }
        });
    }
}
