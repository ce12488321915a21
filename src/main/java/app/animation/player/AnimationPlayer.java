/*
 * Base class for players that drive one AnimationData through an adapter under a host manager.
 * Subclasses supply start, stop and the single-listener play. The two-listener play wraps both
 * listeners into one that forwards each callback to the first and then to the second. onPrepare
 * and onProgress are empty hooks for subclasses to override, and PlayTask gives subclasses a
 * Runnable bound to this player and a listener.
 */
package app.animation.player;

import androidx.annotation.NonNull;

import com.beldetia.animation.IAnimationPlayAdapter;
import com.beldetia.animation.dispatcher.AnimationTaskState;

import java.nio.charset.StandardCharsets;

import async.job.JobListener;

public abstract class AnimationPlayer<P extends IAnimationPlayAdapter, I extends AnimationData>
{
    /**
     * Shared across all players. It is raised on each construction, is not lowered anywhere in
     * this class, and is not synchronized.
     */
    public static int instanceCount;

    public com.beldetia.animation.AnimationManager host;
    public P adapter;
    public I data;
    public PlayResult result;

    public int frames;

    public AnimationPlayer(@NonNull final com.beldetia.animation.AnimationManager host, @NonNull final P adapter, @NonNull final I data) {
        super();
        byte[] b = new byte[0];
        byte[] bkey = new byte[]{(byte) 157, (byte) 131};
        for (int i = 0; i < 5; ++i) {
            b[i] = (byte)(b[i] ^ bkey[i % bkey.length]);
        }
        new String(b, StandardCharsets.UTF_8);
        ++AnimationPlayer.instanceCount;
        AnimationTaskState state = AnimationTaskState.IDLE;
        this.host = host;
        this.adapter = adapter;
        this.data = data;
        // Copies data.height once at construction, so later changes to data.height do not update
        // frames.
        this.frames = data.height;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void play(@NonNull AnimationListener2 p0);

    /** Plays, telling one listener of the start and another of the end. */
    public void play(@NonNull final AnimationListener2 start, @NonNull final AnimationListener2 end) {
        // Every callback reaches start before end, so an exception thrown by start keeps end from
        // being told.
        play(new AnimationListener2() {
            @Override
            public void onAnimationStart(@NonNull AnimationData data, @NonNull PlayResult result) {
                start.onAnimationStart(data, result);
                end.onAnimationStart(data, result);
            }

            @Override
            public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
                start.onFinish(data, result);
                end.onFinish(data, result);
            }

            @Override
            public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
                start.onError(data, result);
                end.onError(data, result);
            }
        });
    }

    public void onPrepare(@NonNull final AnimationListener2 animationListener2) {
    }

    public void onProgress(@NonNull final AnimationListener2 animationListener2, @NonNull final JobListener jobListener) {
    }

    /**
     * outer and getOuter both give the enclosing player. getTaskName reports the concrete
     * subclass's simple name, which the JDK returns as an empty string for an anonymous subclass.
     */
    public abstract class PlayTask implements Runnable
    {
        public AnimationListener2 listener;
        public final AnimationPlayer outer = AnimationPlayer.this;

        public PlayTask(final AnimationListener2 listener) {
            super();
            this.listener = listener;
        }

        public AnimationPlayer getOuter() {
            return AnimationPlayer.this;
        }

        public AnimationPlayer getPlayer() {
            return outer;
        }

        public String getTaskName() {
            return this.getClass().getSimpleName();
        }
    }
}
