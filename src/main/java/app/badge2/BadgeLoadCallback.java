/*
 * Receives the badge detail result on whatever thread delivers it, and forwards the status and
 * payload to the owning activity's main handler as a BadgeLoadRunnable.
 */
package app.badge2;

import app.media2.ResultCallback;

public class BadgeLoadCallback implements ResultCallback {
    public final BadgeWallActivity owner;
    public final boolean withLoading;

    public BadgeLoadCallback(BadgeWallActivity outerClass, boolean withLoading) {
        this.owner = outerClass;
        this.withLoading = withLoading;
    }

    @Override
    public void onResult(final int status, final Object data) {
        owner.mainHandler.post(new BadgeLoadRunnable(this, status, data));
    }

}
