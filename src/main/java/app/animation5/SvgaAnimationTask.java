/*
 * Player for SVGA animations that hands the actual playback to the shared adapter. onPrepare calls
 * the adapter's playWithDefaults at once. play and stop instead queue a SvgaAnimationRunnable on
 * the host's dispatcher, and that runnable later calls playWithOptions. stop queues the same kind
 * of run but with the empty listener, so no caller is told the outcome. start does nothing.
 */
package app.animation5;

import androidx.annotation.NonNull;

import com.beldetia.animation.AnimationManager;
import com.tellevio.animation.svga.LMSvgaAnimationPlayAdapter;
import com.tellevio.animation.svga.SvgaAnimation;

import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;

public class SvgaAnimationTask extends AnimationPlayer<LMSvgaAnimationPlayAdapter, SvgaAnimation> {

    public SvgaAnimationTask(@NonNull AnimationManager host, @NonNull LMSvgaAnimationPlayAdapter adapter, @NonNull SvgaAnimation data) {
        super(host, adapter, data);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        host.dispatcher.enqueue(new SvgaAnimationRunnable(AnimationListener2.EMPTY));
    }

    @Override
    public void play(@NonNull AnimationListener2 callback) {
        host.dispatcher.enqueue(new SvgaAnimationRunnable(callback));
    }

    @Override
    public void onPrepare(@NonNull AnimationListener2 callback) {
        adapter.playWithDefaults(host, data, this, callback);
    }

    /**
     * Queued unit of work whose task name is the animation data's name; run passes the listener
     * given at construction on to the adapter.
     */
    public class SvgaAnimationRunnable extends AnimationPlayer<LMSvgaAnimationPlayAdapter, SvgaAnimation>.PlayTask {
        public SvgaAnimationRunnable(AnimationListener2 callback) {
            super(callback);
        }

        @Override
        public String getTaskName() {
            return data.name;
        }

        @Override
        public void run() {
            adapter.playWithOptions(host, data, this, listener);
        }
    }
}
