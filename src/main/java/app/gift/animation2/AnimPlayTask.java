/*
 * Queues WebP animation playback on the host manager's dispatcher. Both play and stop enqueue a
 * PlayRunnable, and when the dispatcher runs it, the task hands the host, data, itself and the
 * listener to the adapter.
 */
package app.gift.animation2;

import androidx.annotation.NonNull;

import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.webp.LMWebpAnimationPlayAdapter;
import com.beldetia.animation.webp.WebpAnimationData;

public class AnimPlayTask extends AnimationPlayer<LMWebpAnimationPlayAdapter, WebpAnimationData> {

    public AnimPlayTask(@NonNull AnimationManager host, @NonNull LMWebpAnimationPlayAdapter adapter, @NonNull WebpAnimationData data) {
        super(host, adapter, data);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // Enqueues the same kind of task as play, but with the shared empty listener, so no caller
        // receives callbacks from it.
        host.dispatcher.enqueue(new PlayRunnable(AnimationListener2.EMPTY));
    }

    @Override
    public void play(@NonNull AnimationListener2 listener) {
        host.dispatcher.enqueue(new PlayRunnable(listener));
    }

    public class PlayRunnable extends AnimationPlayer<LMWebpAnimationPlayAdapter, WebpAnimationData>.PlayTask
    {
        public PlayRunnable(AnimationListener2 listener) {
            super(listener);
        }

        @Override
        public void run()
        {
            // Passes this task itself, along with the outer player's host and data, to the
            // adapter.
            adapter.playWithOptions(host, data, this, listener);
        }

    }
}
