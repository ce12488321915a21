/*
 * Plays the frames of loaded animation tasks one task at a time on the shared background looper.
 * Tasks are added to queue under lock, and scheduleTick asks TaskHandler to promote the next one
 * to current. A task in state 4 blocks promotion until it leaves that state. A self-reposting
 * Runnable advances current's frame every 2 seconds and posts the frame to the listener's
 * main-thread handler. When the last frame index is reached, it marks the task 5 and requests the
 * next one.
 */
package app.aimode.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.live.ui3.BitmapDeliveryRunnable;
import app.live.ui3.BitmapHolderCallback;
import app.text.AppStrings;
import app.util3.HandlerThreads;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class FrameAnimator {
    public final Queue<AnimationTask> queue;
    public final Object lock;
    public final Handler handler;
    public FrameListener listener;
    public AnimationTask current;
    /**
     * While this is false, the ticker stops reposting itself and scheduleTick sends nothing.
     */
    public AtomicBoolean running;
    public final Runnable frameTicker;
    /** Tasks taken from the queue before their frames were loaded; cleared with the queue. */
    public final java.util.List<AnimationTask> pendingTasks = new java.util.ArrayList<>();

    public FrameAnimator() {
        this.queue = new ConcurrentLinkedQueue();
        this.current = null;
        this.running = new AtomicBoolean(true);
        this.lock = new Object();
        this.handler = new TaskHandler(HandlerThreads.getSecondaryHandler().getLooper());
        // Shows the next frame of the current task every 2 seconds.
        this.frameTicker = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    Bitmap frame = null;
                    if (current.frames != null && !current.frames.isEmpty()) {
                        // frameIndex wraps to 0 once it passes the end, so a task with 3 frames
                        // shows 0, 1, 2, then 0 again.
                        if (current.frameIndex >= current.frames.size()) current.frameIndex = 0;
                        frame = (Bitmap)current.frames.get(current.frameIndex);
                        current.frameIndex = current.frameIndex + 1;
                        current.currentFrame = frame;
                    }
                    // indexOf gives the position of the first frame equal to the one just shown.
                    final int idx = current.frames.indexOf(current.currentFrame);
                    if (listener != null) {
                        // The listener must be a BitmapHolderCallback; the frame goes out through
                        // a BitmapDeliveryRunnable posted on its owner's main handler.
                        final BitmapHolderCallback hc = (BitmapHolderCallback)listener;
                        final String text = AppStrings.defaultText;
                        final BitmapDeliveryRunnable task = new BitmapDeliveryRunnable(hc, frame);
                        hc.owner.owner.mainHandler.post(task);
                    }
                    // With frameCount 3, the tick that shows index 2 sets state 5 and asks for the
                    // next task. State 5 lifts the state-4 block in TaskHandler.
                    if (idx == current.frameCount - 1 || current.state == 5) {
                        current.state = 5;
                        scheduleTick();
                    }
                }
                if (running.get()) {
                    handler.postDelayed(FrameAnimator.this.frameTicker, 2000L);
                }
            }
        };
        this.handler.removeCallbacks(frameTicker);
        // The ticker starts at once on the handler's looper and keeps itself going by reposting.
        this.handler.post(frameTicker);
    }

    public final void scheduleTick() {
        if (!running.get()) {
            return;
        }
        handler.sendEmptyMessage(2);
    }

    public interface FrameListener {

    }

    public class TaskHandler extends Handler {

        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                AnimationTask task = null;
                synchronized (lock) {
                    // Nothing is taken while the queue is empty or while the current task is still
                    // in state 4.
                    if (queue.size() <= 0) return;
                    if (current != null && current.state == 4) return;
                    task = queue.poll();
                }
                if (task != null) {
                    // Tasks without frames are set aside in pendingTasks and another tick is
                    // requested, instead of making them current.
                    if (task.frames == null || task.frames.isEmpty()) {
                        pendingTasks.add(task);
                        scheduleTick();
                        current.state = 5;
                    } else {
                        // A task with frames replaces current and enters state 4, and the ticker
                        // then advances through its frames.
                        current = task;
                        current.state = 4;
                    }
                }
            }
        }
    }
}
