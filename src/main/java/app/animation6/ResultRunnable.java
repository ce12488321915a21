/*
 * Runnable that delivers a PlayResult with code -3 for a request, but only if it is the first to
 * set the completion flag it was given. When it wins, the result goes to the consumer first and
 * then to the listener's onFinish. When the flag was already set, it only calls
 * AnimationDataBinder.play with the player's tag.
 */
package app.animation6;

import androidx.core.util.Consumer;

import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import com.beldetia.animation.resource.LMResourceAnimationPlayer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultRunnable implements Runnable {

    public final LMResourceAnimationPlayer player;

    public final AtomicBoolean completed;

    public final Consumer consumer;

    public final AnimationListener2 listener;

    public final ResourceRequest request;

    public ResultRunnable(LMResourceAnimationPlayer player,
                          AtomicBoolean completed,
                          Consumer consumer,
                          AnimationListener2 listener,
                          ResourceRequest resourceRequest) {
        this.player = player;
        this.completed = completed;
        this.consumer = consumer;
        this.listener = listener;
        this.request = resourceRequest;
    }

    @Override
    public final void run() {
        LMResourceAnimationPlayer player = this.player;
        AtomicBoolean completed = this.completed;
        Consumer result = this.consumer;
        AnimationListener2 listener = this.listener;
        ResourceRequest request = this.request;
        String TAG = LMResourceAnimationPlayer.TAG;
        Objects.requireNonNull(player);
        // compareAndSet makes the check and the set one atomic step. If several holders of the
        // same flag race, exactly one sees false and delivers the result.
        if (completed.compareAndSet(false, true)) {
            PlayResult playResult = new PlayResult(-3);
            result.accept(playResult);
            listener.onFinish(request, playResult);
        } else {
            AnimationDataBinder.play(LMResourceAnimationPlayer.TAG);
        }
    }
}
