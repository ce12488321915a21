/*
 * Carries a user id, mode and status. When run, it hands the SDK's delegates a NotifyCallback that
 * reports them. The fields are final, so the values cannot change between posting and running.
 */
package app.live;

public class StatusNotifier
implements Runnable {
    public final int status;
    public final int mode;
    public final String userId;
    public final AbstractLiveSdk sdk;

    public StatusNotifier(AbstractLiveSdk abstractLiveSdk, String userId, int mode, int status) {
        this.sdk = abstractLiveSdk;
        this.userId = userId;
        this.mode = mode;
        this.status = status;
    }

    @Override
    public void run() {
        this.sdk.notifyDelegates(new NotifyCallback(this));
    }
}
