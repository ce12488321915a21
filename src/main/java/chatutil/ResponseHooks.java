package chatutil;

import android.os.SystemClock;

/** Notes when a customer-service request last came back successfully. */
public final class ResponseHooks {
    public static volatile long lastSuccessTime;

    private ResponseHooks() {
    }

    public static void afterSuccess() {
        lastSuccessTime = SystemClock.elapsedRealtime();
    }
}
