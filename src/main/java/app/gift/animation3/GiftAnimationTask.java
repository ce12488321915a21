/*
 * Per-gift task that defers playback to the manager's dispatcher. Both play and stop post a
 * PlayTask. When that task runs, it hands the config, itself and the listener to the shared
 * GiftResourceAnimationPlayer through playWithOptions.
 */
package app.gift.animation3;

import androidx.annotation.NonNull;

import com.beldetia.animation.AnimationManager;

import animation.AnimationConfig;
import animation.GiftResourceAnimationPlayer;
import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;

public class GiftAnimationTask extends AnimationPlayer<GiftResourceAnimationPlayer, AnimationConfig> {

    public GiftAnimationTask(@NonNull AnimationManager host,
                             @NonNull GiftResourceAnimationPlayer adapter,
                             @NonNull AnimationConfig data
    ) {
        super(host, adapter, data);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // Posts the same kind of task as play, but with AnimationListener2.EMPTY in place of a
        // caller-supplied listener.
        AnimationListener2 listener = AnimationListener2.EMPTY;
        host.dispatcher.enqueue(new PlayTask(listener));
    }

    @Override
    public void play(@NonNull AnimationListener2 listener) {
        // Playback runs later through host.dispatcher rather than on the caller's stack.
        host.dispatcher.enqueue(new PlayTask(listener));
    }

    public class PlayTask extends AnimationPlayer<GiftResourceAnimationPlayer, AnimationConfig>.PlayTask {

        public PlayTask(AnimationListener2 listener) {
            super(listener);
        }

        @Override
        public void run() {
            // Passes this task along with the listener so the shared player can work with the task
            // that asked for playback.
            adapter.playWithOptions(host, data, this, listener);
        }
    }
}
