/*
 * Declares the callbacks a call reports through: state and per-user media-state changes as old/new
 * pairs, session details, connection, stopping with a reason, metrics, errors and targeted
 * messages.
 */
package app.call;

import com.beldetia.vcall.VCall;

public interface CallListener {
    void onStateChanged(int oldState, int state);

    void onMediaState(String userId, int oldState, int state);

    void onSessionInfo(int duration, String sessionId, String callLink, long
            sessionCreatedTime, long distributorHostId, long distributorHostPort);

    void onCallConnected();

    void onCallStopped(VCall.StopReason reason);

    void onMetricReported(String key, String msg, Double value);

    void onError(String message);

    void onMessageReceived(int target, String msg);
}
