/*
 * Live event listener whose callbacks all do nothing, usable where a LiveEventListener is needed
 * but no events must be handled.
 */
package app.player;

import app.live.LiveEventListener;

public class NoOpCallbackAdapter implements LiveEventListener {
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onRemoteJoined(String userId, int code, int extra) {
    }

    @Override
    public boolean onStreamReady(String userId, int code, int extra) {
        // The only callback with a result returns false for every call; what false means is
        // decided by the code that invokes this listener.
        return false;
    }

    @Override
    public void onUserLeft(String userId) {
    }

    @Override
    public void onTextMessage(String userId, String text) {
    }

    @Override
    public void onCustomEvent(String eventName, String key, Double value) {
    }

    @Override
    public void onMessage(int code, String message) {
    }

    @Override
    public void onStatistics(int eventCode, String targetUserId, String route, long extra, long extra1, long extra2) {
    }
}
