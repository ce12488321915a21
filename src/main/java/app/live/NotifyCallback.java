/*
 * Reports a StatusNotifier's user id, mode and status to one listener through onStreamReady. When
 * the SDK is neither host nor viewer, it reports the same mode and status a second time under the
 * id returned by getMyUserId.
 */
package app.live;

public class NotifyCallback
implements AbstractLiveSdk.DelegateNotifier {
    public final StatusNotifier notifier;

    public NotifyCallback(StatusNotifier statusNotifier) {
        this.notifier = statusNotifier;
    }

    @Override
    public void apply2(LiveEventListener liveEventListener) {
        StatusNotifier statusNotifier = this.notifier;
        liveEventListener.onStreamReady(statusNotifier.userId, statusNotifier.mode, statusNotifier.status);
        if (this.notifier.sdk.mIsHost) return;
        if (this.notifier.sdk.mIsViewer) {
            return;
        }
        String myUserId = this.notifier.sdk.getMyUserId();
        StatusNotifier current = this.notifier;
        liveEventListener.onStreamReady(myUserId, current.mode, current.status);
    }
}
