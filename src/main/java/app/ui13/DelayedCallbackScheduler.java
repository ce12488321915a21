/*
 * Schedules a delayed refresh through the host's refresh helper on the host's handler, and only
 * while the room is active.
 */
package app.ui13;

import callback.DelayedCallback;

/**
 * Refreshes the host after a delay while the host is still active.
 */
public class DelayedCallbackScheduler implements DelayedCallback {

    public final ChatNavigator host;

    public DelayedCallbackScheduler(ChatNavigator activity) {
        this.host = activity;
    }

    @Override
    public void scheduleCallback(long delayMillis) {
        // Checked before posting so nothing is queued when no refresh is possible.
        if (host.refreshHelper != null && host.isRoomActive()) {
            host.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the delay ends, since the helper may be cleared or the
                    // room closed in the meantime.
                    if (host.refreshHelper != null && host.isRoomActive()) {
                        host.refreshHelper.refresh();
                    }
                }
            }, delayMillis);
        }
    }
}
