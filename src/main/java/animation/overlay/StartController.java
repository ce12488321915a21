/*
 * Plays one overlay request through the adapter by queuing a StartTask on the host dispatcher. The
 * task marks itself running and arms a 30-second timeout. It installs the adapter's
 * finishCallback, then posts a PlaybackStarter to the adapter's main handler. When the overlay
 * later completes, finishCallback routes the result to onFinish or onError by isSuccess. An
 * AtomicBoolean lets only the first finish cancel the timeout, store the result and reach the
 * caller.
 */
package animation.overlay;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;
import app.animation.player.PlayResult;
import app.camera2.DispatchTask2;
import app.log3.LifecycleListener;
import app.overlay.AnimationOverlayAdapter;
import player.AnimationListener;

import com.beldetia.animation.AnimationManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartController extends AnimationPlayer<AnimationOverlayAdapter, AnimationRequest> {
    public static final int DEFAULT_FLAG;
    /**
     * Starts as NO_OP, so onStart at the top of each task is safe to call when no listener was
     * assigned.
     */
    public LifecycleListener listener = LifecycleListener.NO_OP;
    /**
     * Holds the pending timeout for the most recent task; it is set in StartTask.run and cleared
     * on the first finish.
     */
    public Runnable timeoutTask;

    static {
        DEFAULT_FLAG = 0;
        byte[] bs = {};
        byte[] key = {20, -103};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    public StartController(@NonNull AnimationManager animationManager, @NonNull AnimationOverlayAdapter player, @NonNull AnimationRequest data) {
        super(animationManager, player, data);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Queues the same task as play, but with AnimationListener2.EMPTY, so its outcome reaches
        // no caller.
        this.host.dispatcher.enqueue(new StartTask(AnimationListener2.EMPTY));
    }

    @Override
    public void play(@NonNull AnimationListener2 callback) {
        this.host.dispatcher.enqueue(new StartTask(callback));
    }

    public class StartTask extends AnimationPlayer<AnimationOverlayAdapter, AnimationRequest>.PlayTask {
        public final StartController controller = StartController.this;

        public StartTask(AnimationListener2 callback) {
            super(callback);
        }

        @Override
        public void run() {
            StartController.this.listener.onStart();
            StartController.this.host.dispatcher.markRunning(this);
            // Shared by the finish callback and the timeout task, so whichever side runs first
            // decides the outcome.
            final AtomicBoolean started = new AtomicBoolean();
            final Runnable dispatchTask = new DispatchTask2(this, 23);
            StartController startController = StartController.this;
            AnimationRequest data = startController.data;
            startController.timeoutTask = new androidx.media3.common.util.f_2(this, started, dispatchTask, 19);
            // The timeout is posted before playback is started, so it is armed even if
            // PlaybackStarter fails early.
            StartController.this.host.mainHandler.postDelayed(StartController.this.timeoutTask, 30000L);
            AnimationOverlayAdapter player = StartController.this.adapter;
            final AnimationListener2 callback = new AnimationListener2() {
                @Override
                public void onFinish(@NonNull AnimationData animationData, @NonNull PlayResult playResult) {
                    // Only the first finish passes; later ones go to the else branch. For example,
                    // a second completion after a success does not run dispatchTask again.
                    if (started.compareAndSet(false, true)) {
                        StartController controller = StartController.this;
                        // The timeout is removed and the field cleared before the result is stored
                        // and the caller notified.
                        controller.host.mainHandler.removeCallbacks(controller.timeoutTask);
                        controller.timeoutTask = null;
                        controller.result = playResult;
                        dispatchTask.run();
                        StartTask.this.listener.onFinish(animationData, playResult);
                    } else {
                        byte[] bs = {};
                        byte[] key = {-88, -32};
                        int i = 0;
                        int j = 0;
                        while (i < 3) {
                            if (j >= 2) {
                                j = 0;
                            }
                            bs[i] ^= key[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        AnimationDataBinder.play(new String(bs, charset));
                    }
                }

                @Override
                public void onError(@NonNull AnimationData animationData, @NonNull PlayResult playResult) {
                    // Errors are forwarded every time without the started guard, so they do not
                    // cancel the timeout.
                    StartTask.this.listener.onError(animationData, playResult);
                }
            };
            player.finishCallback = new AnimationListener() {
                @Override
                public void onComplete(AnimationData animationData, PlayResult playResult) {
                    // The success check on the PlayResult decides between the finish and error
                    // paths; ActionRunnable reaches this with a result of -1.
                    if (playResult.isSuccess()) {
                        callback.onFinish(animationData, playResult);
                    } else {
                        callback.onError(animationData, playResult);
                    }
                }
            };
            // The callback is installed on the adapter before PlaybackStarter is posted, so
            // completions that arrive during startup already find it.
            player.mainHandler.post(new PlaybackStarter(player, data, callback));
        }

    }
}
