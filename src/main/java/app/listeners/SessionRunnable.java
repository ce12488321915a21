/*
 * Runnable whose only action is to hide the voice-change fragment's loading indicator when it
 * runs.
 */
package app.listeners;

import app.share.VoiceChangeFragment;

public class SessionRunnable implements Runnable {
    public final VoiceChangeFragment owner;

    public SessionRunnable(VoiceChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideLoading();
    }
}
