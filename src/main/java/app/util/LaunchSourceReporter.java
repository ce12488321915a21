/*
 * Classifies how an activity was opened and records it through EventLogger; for push or shortcut
 * launches it also calls Analytics. Only mode 0 does anything; any other mode makes run do
 * nothing. The decision first asks whether the shared launch counter reads exactly 1, then checks
 * push, shortcut and SplashActivity, in that order.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.main.SplashActivity;
import app.share3.ErrorReporter;
import com.beldetia.live.utils.CommonsSDK;
import intent.IntentUtils;
import analytics.Analytics;

import app.core.EventLogger;
public class LaunchSourceReporter implements Runnable {

    public final Activity activity;
    public final LaunchContext state;
    public final int mode;

    public LaunchSourceReporter(LaunchContext state, int mode, Activity activity) {
        this.state = state;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A count of 1 is treated as the first launch. Push and shortcut launches then log 7 and
        // 5, while later launches log 8 and 6 for the same checks.
        boolean firstLaunch = this.state.launchCounter.getCount() == 1;
        if (this.mode == 0) {
            if (firstLaunch) {
                if (IntentUtils.isPushIntent(this.activity.getIntent())) {
                    new EventLogger().logEvent(2, 7, 0);
                    Analytics.reportLaunchSource((byte) 7);
                } else if (IntentUtils.isShortcutIntent(this.activity.getIntent())) {
                    new EventLogger().logEvent(2, 5, 0);
                    Analytics.reportLaunchSource((byte) 5);
                } else if (this.activity instanceof SplashActivity) {
                    Intent intent = this.activity.getIntent();
                    if (intent != null) {
                        String callerPackageName = intent.getPackage();
                        if (callerPackageName == null) {
                            new EventLogger().logEvent(2, 3, 0);
                        } else {
                            String tag = ErrorReporter.TAG;
                            if (TextUtils.equals(CommonsSDK.getPackageName(), callerPackageName)) {
                                new EventLogger().logEvent(2, 9, 0);
                            }
                        }
                    }
                } else {
                    new EventLogger().logEvent(2, 102, 0);
                }
            } else if (IntentUtils.isPushIntent(this.activity.getIntent())) {
                new EventLogger().logEvent(2, 8, 0);
                Analytics.reportLaunchSource((byte) 8);
            } else if (IntentUtils.isShortcutIntent(this.activity.getIntent())) {
                new EventLogger().logEvent(2, 6, 0);
                Analytics.reportLaunchSource((byte) 6);
            } else if (this.activity instanceof SplashActivity) {
                Intent intent = this.activity.getIntent();
                if (intent != null) {
                    String callerPackageName = intent.getPackage();
                    String tag = ErrorReporter.TAG;
                    if (TextUtils.equals(CommonsSDK.getPackageName(), callerPackageName)) {
                        new EventLogger().logEvent(2, 102, 0);
                    }
                }
            } else {
                new EventLogger().logEvent(2, 102, 0);
            }
        }
    }
}
