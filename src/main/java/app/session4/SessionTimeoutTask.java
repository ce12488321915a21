/*
 * Resets the idle clock in SessionMonitor when run. It clears reported, stamps lastActiveTime with
 * the current time, and stores the session type and the time since startedAt under the
 * session-state key. A non-empty userId is flagged on the service, and an empty or null sessionId
 * posts a follow-up task to the secondary thread.
 */
package app.session4;

import android.text.TextUtils;

import com.applovin.impl.sdk.a0_2;

import app.support2.Preferences;

import app.core3.AppManager;

import app.util3.HandlerThreads;

public class SessionTimeoutTask implements Runnable {
    public final String userId;
    public final long startedAt;
    public final String sessionId;

    public SessionTimeoutTask(long startedAt, String str, String str2) {
        this.startedAt = startedAt;
        this.userId = str;
        this.sessionId = str2;
    }

    @Override
    public void run() {
        // Clearing reported lets reportSession fire again after the next ten idle minutes.
        SessionMonitor.reported = false;
        SessionMonitor.lastActiveTime = System.currentTimeMillis();
        int sessionType = SessionMonitor.sessionType;
        // Example: with startedAt at 5,000 and a reset at 8,000, 3,000 ms is stored. The reset
        // time is read back from the shared field that was just written.
        long lastActiveTime = SessionMonitor.lastActiveTime - this.startedAt;

        Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_SESSION_STATE, sessionType);
        Preferences.getInstance(AppManager.application).putLong(Preferences.KEY_SESSION_STATE, lastActiveTime);

        if (!TextUtils.isEmpty(this.userId)) {
            AppManager.service.setFlag(this.userId, true);
        }

        if (TextUtils.isEmpty(this.sessionId)) {
            HandlerThreads.postSecondary(a0_2.f);
        }
    }
}
