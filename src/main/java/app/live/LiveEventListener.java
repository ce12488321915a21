/*
 * Callback contract through which the live layer reports stream readiness, remote users joining
 * and leaving, statistics, text and custom messages, and connection changes. Implementers must
 * supply the nine abstract methods, while the five default methods do nothing unless a listener
 * overrides them.
 */
package app.live;

public interface LiveEventListener {
    /**
     * NotifyCallback ignores the returned boolean.
     */
    public boolean onStreamReady(String userId, int mode, int status);

    public void onRemoteJoined(String userId, int width, int height);

    public void onUserLeft(String userId);

    public void onStatistics(int code, String userId, String streamId, long value1, long value2, long value3);

    public void onTextMessage(String userId, String message);

    public void onCustomEvent(String key, String userId, Double value);

    public void onConnected();

    public void onDisconnected();

    public void onMessage(int code, String message);

    // Events that only some listeners follow; the others ignore them.
    default void onRemoteVideoEnd(String streamId) {
    }

    default void onRemoteStreamUrl(String streamId, String url) {
    }

    default void onRoomDisconnect(int code, String message) {
    }

    default void onRemoteAudioVolume(String userId, int volume, int level) {
    }

    default void onVideoBitrateUpdate(String userId, String streamId, long bitrate) {
    }
}
