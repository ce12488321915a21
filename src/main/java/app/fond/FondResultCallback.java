/*
 * Handles the outcome of a request started from a FondSelectActivity by posting the UI work to
 * that activity's main-thread handler, so onResult may be called from a background thread.
 */
package app.fond;

import android.app.Activity;
import android.widget.Toast;

import callback.ResultCallback;
import app.core3.AppManager;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class FondResultCallback implements ResultCallback {
    public final FondSelectActivity activity;

    public FondResultCallback(final FondSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, Object parameter) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips all UI work once the activity is finishing or destroyed, because the
                // posted task can run after the screen has gone.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.dismissLoading();
                    // Result code 1 means success: a FondActivity returns RESULT_OK and closes,
                    // while any other FondSelectActivity reloads its data. Other codes show a
                    // different toast and leave the screen as it is.
                    if (resultCode == 1) {
                        ToastUtils.showToast(AppManager.application, R.string.cun, Toast.LENGTH_SHORT);
                        if (activity instanceof FondActivity) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finishWithTransition();
                        } else {
                            activity.loadData();
                        }
                    } else {
                        ToastUtils.showToast(AppManager.application, R.string.cum, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }
}
