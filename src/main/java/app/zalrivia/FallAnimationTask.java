/*
 * Plays one fall animation through the shared adapter by queueing a StartStep on the host
 * dispatcher. StartStep notifies the lifecycle listener, marks itself running and arms a 30-second
 * timeout on the main handler. It then stores the info and a wrapping listener on the adapter and
 * starts loading the image; FallImageLoadListener hands the result to the adapter. An
 * AtomicBoolean shared with the timeout lets only the first finish cancel the timeout, record the
 * result, run the finish action and notify the caller. Both play and stop enqueue a StartStep;
 * stop passes the empty listener.
 */
package app.zalrivia;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.source.m_2;

import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;
import app.animation.player.PlayResult;
import app.dialog22.TaskRunnable;
import app.log3.LifecycleListener;

import com.beldetia.animation.AnimationManager;
import com.beldetia.live.utils.CommonsSDK;
import com.tellevio.animation.fall.LMFallAnimationPlayAdapter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class FallAnimationTask extends AnimationPlayer<LMFallAnimationPlayAdapter, FallAnimationInfo> {

    public static final int INVALID_ID;

    public Runnable timeoutTask;
    /**
     * Defaults to NO_OP, so StartStep.run can call onStart without a null check.
     */
    public LifecycleListener listener = LifecycleListener.NO_OP;

    static {
        INVALID_ID = 0;
        byte[] data = {};
        byte[] key = {-103, -53};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public FallAnimationTask(@NonNull AnimationManager manager, @NonNull LMFallAnimationPlayAdapter adapter, @NonNull FallAnimationInfo data) {
        super(manager, adapter, data);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        AnimationListener2 empty = AnimationListener2.EMPTY;
        this.host.dispatcher.enqueue(new StartStep(empty));
    }

    @Override
    public void play(@NonNull AnimationListener2 animationListener) {
        this.host.dispatcher.enqueue(new StartStep(animationListener));
    }

    // 开始步骤
    public class StartStep extends PlayTask {
        public StartStep(AnimationListener2 animationListener) {
            super(animationListener);
        }

        @Override
        public void run() {
            FallAnimationTask.this.listener.onStart();
            FallAnimationTask.this.host.dispatcher.markRunning(this);
            // Shared by the timeout runnable and the finish callback, so the two can tell which of
            // them came first.
            AtomicBoolean finished = new AtomicBoolean();
            final Runnable finishAction = new TaskRunnable(this, 11);
            // The timeout runnable gets the same flag and finish action as the listener below, and
            // is posted with a 30000 ms (30 s) delay.
            FallAnimationTask.this.timeoutTask = new m_2(this, finished, finishAction, FallAnimationTask.this.data, 4);
            FallAnimationTask.this.host.mainHandler.postDelayed(FallAnimationTask.this.timeoutTask, 30000L);

            LMFallAnimationPlayAdapter adapter = FallAnimationTask.this.adapter;
            FallAnimationInfo info = FallAnimationTask.this.data;
            AnimationListener2 listener = new AnimationListener2() {
                @Override
                public void onFinish(@NonNull AnimationData animationData, @NonNull PlayResult playResult) {
                    // compareAndSet succeeds only for the first finish. That call removes the
                    // pending timeout, clears the field, stores the result, runs finishAction and
                    // then forwards onFinish.
                    if (finished.compareAndSet(false, true)) {
                        int invalidId = FallAnimationTask.INVALID_ID;
                        FallAnimationTask.this.host.mainHandler.removeCallbacks(FallAnimationTask.this.timeoutTask);
                        FallAnimationTask.this.timeoutTask = null;
                        // The result is stored before finishAction and the caller's onFinish run,
                        // so both can already read it from the task.
                        FallAnimationTask.this.result = playResult;
                        finishAction.run();
                        StartStep.this.listener.onFinish(animationData, playResult);
                    } else {
                        byte[] b = {};
                        byte[] key = {-35, -75};
                        int i = 0;
                        int keyIndex = 0;
                        while (i < 19) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            b[i] ^= key[keyIndex];
                            i++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        AnimationDataBinder.play(new String(b, charset));
                    }
                }

                @Override
                public void onError(@NonNull AnimationData animationData, @NonNull PlayResult playResult) {
                    StartStep.this.listener.onError(animationData, playResult);
                }
            };
            // The payload and listener must be on the adapter before the load starts, because the
            // load callback passes only the adapter and a bitmap to showParticles.
            adapter.payload = info;
            adapter.currentListener = listener;
            CommonsSDK.loadImage(info.imageUrl, new FallImageLoadListener(adapter));
        }

    }
}
