/*
 * One Runnable shared by several callers: the constructor stores the owner and a case number, and
 * run() casts the owner to the type that case serves and does that caller's deferred work. Case 24
 * is not written: SearchHistoryAdapter posts it to a background thread with the search entry whose
 * PK invite it sends, and nothing in the tree says what that task does with the entry.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;

import androidx.media3.exoplayer.analytics.k_2;

import anchor.subscribe.pay.SubscriptionTipHelper;

import app.core.MainApplication;
import app.crash.CrashHandler2;
import app.dialog3.CountdownBadgeView;
import app.dialog3.WidthScaleRunnable;
import app.event.RuleCallback;
import app.event.RuleParser;
import app.startup2.StartupTimer;
import app.support2.AppInfoProvider;
import app.tasks.CompletionListener;
import app.thread.HandlerExecutor;
import app.util.ActivityTracker;

import com.beldetia.apollo.timer.HeartTimer;

import search.ui.LoadMoreListener;

public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                // Above nine tenths the progress bar takes the badge's whole width.
                new WidthScaleRunnable((CountdownBadgeView) target, 1f).run();
                return;
            case 7: {
                // Time from the pre-resume mark to the resumed activity's first main-thread turn.
                Activity activity = (Activity) target;
                Long resumeStart = ActivityTracker.activityDurations.remove(activity.hashCode());
                if (resumeStart != null) {
                    ActivityTracker.trackActivity(activity, "resume", System.currentTimeMillis() - resumeStart);
                }
                return;
            }
            case 8: {
                // Sets up the crash handler with the app's device information.
                StartupTimer timer = (StartupTimer) target;
                Context context = timer.context;
                if (CrashHandler2.host == null) {
                    CrashHandler2.host = new AppInfoProvider(context, timer.callback);
                }
                CrashHandler2.getInstance().init(context, MainApplication.LaunchInfo.instance.launchTime);
                return;
            }
            case 16: {
                // Three seconds on, the subscription tip goes away.
                SubscriptionTipHelper helper = (SubscriptionTipHelper) target;
                if (helper.tipPopup != null && helper.tipPopup.isShowing()) {
                    helper.tipPopup.dismiss();
                }
                return;
            }
            case 18: {
                // The synced rules are with the resource manager: the sync's callback gets them.
                k_2 marker = (k_2) target;
                RuleCallback callback = (RuleCallback) marker.e;
                if (callback != null) {
                    callback.onRulesLoaded((RuleParser) marker.d);
                }
                return;
            }
            case 19: {
                // After ten idle seconds the worker thread ends; the next caller starts a new one.
                HandlerExecutor executor = (HandlerExecutor) target;
                synchronized (executor) {
                    if (executor.thread != null) {
                        executor.thread.quitSafely();
                        executor.thread = null;
                    }
                }
                return;
            }
            case 20:
                HeartTimer.relayStop((HeartTimer) target);
                return;
            case 21:
                ((CompletionListener) target).onComplete();
                return;
            case 25:
                // Nothing more to load: the pull-up indicator is closed.
                ((LoadMoreListener) target).controller.refreshLayout.onRefreshComplete();
                return;
            default:
                return;
        }
    }
}
