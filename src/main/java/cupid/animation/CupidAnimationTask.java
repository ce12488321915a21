/*
 * Animation player that drives a cupid animation entirely through the shared adapter. onPrepare
 * calls playWithDefaults at once. play and stop each queue a CupidPlayTask on the host dispatcher,
 * which calls playWithOptions when it runs. start does nothing.
 */
package cupid.animation;

import androidx.annotation.NonNull;

import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;

import com.beldetia.animation.AnimationManager;
import com.tellevio.animation.cupid.CupidAnimation;
import com.tellevio.animation.cupid.LMCupidAnimationPlayAdapter;

public class CupidAnimationTask extends AnimationPlayer<LMCupidAnimationPlayAdapter, CupidAnimation> {

    public CupidAnimationTask(@NonNull AnimationManager manager, @NonNull LMCupidAnimationPlayAdapter adapter,
                              @NonNull CupidAnimation data) {
        super(manager, adapter, data);
    }

    @Override
    public void onPrepare(@NonNull AnimationListener2 listener) {
        adapter.playWithDefaults(host, data, this, listener);
    }


    @Override
    public void start() {

    }

    @Override
    public void play(@NonNull AnimationListener2 listener) {
        host.dispatcher.enqueue(new CupidPlayTask(listener));
    }

    @Override
    public void stop() {
        // Queues the same kind of task as play, but with AnimationListener2.EMPTY, so no callbacks
        // reach a caller.
        host.dispatcher.enqueue(new CupidPlayTask(AnimationListener2.EMPTY));
    }

    public class CupidPlayTask extends PlayTask {

        public CupidPlayTask(AnimationListener2 listener) {
            super(listener);
        }

        @Override
        public void run() {
            // Runs on the dispatcher, passing this task and the listener it was built with.
            adapter.playWithOptions(host, data, this, listener);
        }
    }
}
