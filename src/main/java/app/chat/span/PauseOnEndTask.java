/*
 * Posted when a stream is prepared. In mode 1, if the player is marked paused, it pauses again, so
 * a stream prepared after a pause stays paused.
 */
package app.chat.span;

import com.melvono.fragment.EllatiaTogetherFragment;

public class PauseOnEndTask implements Runnable {
    public final PlayerListener listener;

    public PauseOnEndTask(PlayerListener playerListener) {
        this.listener = playerListener;
    }

    @Override
    public void run() {
        EllatiaPlayer ellatiaPlayer = this.listener.player;
        if (((EllatiaTogetherFragment) ellatiaPlayer.lock).mode == 1 && ellatiaPlayer.paused) {
            ellatiaPlayer.pausePlayback();
        }
    }
}
