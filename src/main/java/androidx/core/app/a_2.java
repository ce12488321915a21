/*
 * One Runnable shared by several callers: the constructor stores the owner and a case number, and
 * run() casts the owner to the type that case serves and does that caller's deferred work.
 */
package androidx.core.app;

import android.app.Activity;

import app.chat8.BlacklistActivity;
import app.live.room.BaseActivity;
import app.util.ActivityTracker;

public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Activity activity = (Activity) target;
        switch (kind) {
            case 1: {
                // Time from the pre-start mark to the started activity's first main-thread turn.
                Long startTime = ActivityTracker.activityStartTimes.remove(activity.hashCode());
                if (startTime != null) {
                    ActivityTracker.trackActivity(activity, "start", System.currentTimeMillis() - startTime);
                }
                return;
            }
            case 2:
                activity.startActivity(BaseActivity.createIntent(activity, BlacklistActivity.class));
                return;
            default:
                return;
        }
    }
}
