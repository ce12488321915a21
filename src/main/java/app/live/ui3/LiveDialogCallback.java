/*
 * Reacts to a confirmation dialog and to asynchronous results on the main screen. onConfirm clears
 * the activity's bottomBar2 reference. Depending on its two flags, it then reloads the daily task
 * panel from either a device setting or a string built from a local byte table, and follows with a
 * tab bounce or a deferred post. onResult ignores code 1. For every other code it may show a toast
 * once for code 13, posts a queue callback to the main handler and asks the check-in manager for
 * user info.
 */
package app.live.ui3;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.widget.RetryImageView;
import app.main.MainActivity;
import app.res.ResourceProvider;
import app.checkin.task.CheckInManager;
import app.main.CheckInEventListener;
import app.util.DeviceChecks;
import app.async.pool.ParamEncoder;
import app.config9.AccountManager2;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.media2.ResultCallback;
import app.checkin.OnConfirmListener;

public class LiveDialogCallback implements ResultCallback, OnConfirmListener {

    public final MainActivity activity;

    public LiveDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(DialogInterface dialogInterface, boolean z, boolean z2) {
        // Cleared on every confirm before any branch, so the reference is dropped whichever flags
        // arrive.
        this.activity.bottomBar2 = null;
        // First block needs z false and z2 true; the second needs z true, so at most one block
        // runs per call, e.g. z=false, z2=true runs the bounce, and z=true with any z2 runs the
        // deferred post.
        if (this.activity.dailyTaskPanel != null && !z && z2) {
            // With check-in enabled the panel source always comes from the local byte table, and
            // device settings are not consulted.
            if (CheckInUtil.isCheckInEnabled()) {
                RetryImageView panel = this.activity.dailyTaskPanel;
                byte[] encoded = {};
                byte[] key = {-7, 22};
                // XOR with a repeating key
                for (int i = 0, k = 0; i < 17; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                }
                panel.loadWithRetry(new String(encoded, StandardCharsets.UTF_8), 3);
            } else {
                String settingC;
                // Because && short-circuits, getSettingC is called and assigned only after
                // isKeyMatched returns true, and the setting is used only if it is non-empty.
                if (DeviceChecks.isKeyMatched() && !TextUtils.isEmpty(settingC = DeviceChecks.getSettingC())) {
                    this.activity.dailyTaskPanel.loadUrlWithFallback(settingC, -1);
                } else {
                    RetryImageView panel = this.activity.dailyTaskPanel;
                    byte[] encoded = {};
                    byte[] key = {-21, -110};
                    for (int i = 0, k = 0; i < 31; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded[i] ^= key[k];
                    }
                    panel.loadWithRetry(new String(encoded, StandardCharsets.UTF_8), 3);
                }
            }
            // The bounce runs for this block whichever source was loaded.
            MainActivity.animateTabBounce(this.activity);
        }
        // Same source choice as the first block but with its own key bytes, and z2 is not checked
        // here.
        if (this.activity.dailyTaskPanel != null && z) {
            if (CheckInUtil.isCheckInEnabled()) {
                RetryImageView panel = this.activity.dailyTaskPanel;
                byte[] encoded = {};
                byte[] key = {121, 46};
                for (int i = 0, k = 0; i < 17; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                }
                panel.loadWithRetry(new String(encoded, StandardCharsets.UTF_8), 3);
            } else {
                String settingC;
                if (DeviceChecks.isKeyMatched() && !TextUtils.isEmpty(settingC = DeviceChecks.getSettingC())) {
                    this.activity.dailyTaskPanel.loadUrlWithFallback(settingC, -1);
                } else {
                    RetryImageView panel = this.activity.dailyTaskPanel;
                    byte[] encoded = {};
                    byte[] key = {65, 77};
                    for (int i = 0, k = 0; i < 31; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded[i] ^= key[k];
                    }
                    panel.loadWithRetry(new String(encoded, StandardCharsets.UTF_8), 3);
                }
            }
            // This block ends with a deferred post instead of the tab bounce.
            MainActivity.postDeferred(this.activity);
        }
    }

    @Override
    public void onResult(int i, Object obj) {
        // Code 1 does nothing; every other code refreshes the queue and user info below.
        if (i != 1) {
            if (i == 13) {
                // The toast is shown only while the pending flag reads false, and the flag is
                // written true under the same key just before showing it.
                if (!AccountManager2.getInstance().getBoolean(AccountManager2.KEY_PENDING, false)) {
                    // Fails fast with a NullPointerException if getInstance returns null.
                    Objects.requireNonNull(AccountManager2.getInstance());
                    ParamEncoder.putBoolean(AccountManager2.KEY_PENDING, true);
                    this.activity.showToastText(ResourceProvider.getInstance().getString(R.string.ghb));
                }
            }
            MainActivity activity = this.activity;
            String unused = MainActivity.LOG_TAG;
            // Posting defers QueueCallback to the main handler's thread instead of running it
            // inside this call.
            activity.mainHandler.post(new QueueCallback(activity));
            int unusedState = CheckInManager.DEFAULT_MODE;
            // User info is requested after the post is queued, and the reply goes to a
            // CheckInEventListener bound to the same activity.
            CheckInManager.Holder.INSTANCE.requestUserInfo(new CheckInEventListener(activity));
        }
    }
}
