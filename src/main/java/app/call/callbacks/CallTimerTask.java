/*
 * Counts the fragment's retryCount up once per second on the main handler until it reaches
 * targetCount. It then marks the fragment paused and clears started and pendingRunnable, so a new
 * timer may be started.
 */
package app.call.callbacks;

import com.misatec.fragment.CallChatFragment;

public class CallTimerTask implements Runnable {
    public final CallChatFragment fragment;
    public final int targetCount;

    public CallTimerTask(CallChatFragment fragment, int targetCount) {
        this.fragment = fragment;
        this.targetCount = targetCount;
    }

    @Override
    public void run() {
        // For example, retryCount 5 with target 8 reposts three times, one second apart, then
        // stops on the fourth run.
        if (fragment.retryCount < targetCount) {
            fragment.retryCount++;
            fragment.mainHandler.postDelayed(this, 1000L);
        }
        else {
            fragment.paused = true;
            if (fragment.pendingRunnable != null) {
                fragment.mainHandler.removeCallbacks(fragment.pendingRunnable);
                fragment.started = false;
                fragment.pendingRunnable = null;
            }
        }
    }
}
