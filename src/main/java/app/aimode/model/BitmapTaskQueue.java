/*
 * Loads the frame bitmaps of animation tasks on a shared background looper. enqueue adds a task
 * under lock and posts a message, and WorkHandler then runs processNext. processNext takes one
 * task and starts asynchronous loads of every frame path into a shared array. deliver copies a
 * finished array into the task, passes the task to the FrameAnimator reached through the listener,
 * and then schedules work for the next pending task.
 */
package app.aimode.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.beldetia.live.utils.classload.ImageUtils;

import app.live.ui3.ProfileCallback;
import app.util3.HandlerThreads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BitmapTaskQueue {
    public Queue<AnimationTask> pending = new ConcurrentLinkedQueue();
    public final Object lock = new Object();
    public final Handler handler;
    public TaskListener listener;
    /**
     * A reused scratch list of (frame index, path) pairs, cleared and rebuilt at the start of each
     * processNext call.
     */
    public final ArrayList<Pair<Integer, String>> pairs = new ArrayList<>();
    /**
     * This flag gates scheduleWork: while it is false, no new messages are posted.
     */
    public AtomicBoolean running = new AtomicBoolean(true);

    public BitmapTaskQueue() {
        handler = new WorkHandler(HandlerThreads.getSecondaryHandler().getLooper());
    }

    public void enqueue(AnimationTask task) {
        if (task != null) {
            synchronized (lock) {
                pending.add(task);
            }
            scheduleWork();
        }
    }

    public final void scheduleWork() {
        if (running.get()) {
            handler.sendEmptyMessage(2);
        }
    }

    public static void processNext(BitmapTaskQueue queue) {
        AnimationTask task = null;
        synchronized (queue.lock) {
            // An empty queue ends the call with nothing scheduled, and the next enqueue starts
            // work again.
            if (queue.pending.size() <= 0) return;
            task = queue.pending.poll();
        }
        if (task != null) {
            queue.pairs.clear();
            // State 1 marks the task as taken for loading.
            task.state = 1;
            if (task.frameCount > 0 && task.paths != null && !task.paths.isEmpty()) {
                // The loop bound is the larger of frameCount and the path count; for example,
                // frameCount 3 with 5 paths builds 5 pairs.
                final int frameCount = Math.max(task.frameCount, task.paths.size());
                for (int i = 0; i < frameCount; i++) {
                    final String path = task.paths.get(i);
                    final Pair pair = new Pair(i, path);
                    queue.pairs.add(pair);
                }
                // The loads fill a clone, so the object handed on later is not the one taken from
                // the queue.
                final AnimationTask clone = task.clone();
                final Bitmap[] bitmaps = new Bitmap[queue.pairs.size()];
                final AtomicInteger count = new AtomicInteger();
                // Each frame path is loaded asynchronously into its slot of the shared array.
                for (int i = 0; i < queue.pairs.size(); i++) {
                    final Pair<Integer, String> pair = queue.pairs.get(i);
                    // Each listener gets the shared array, its own slot index, a shared
                    // AtomicInteger and the frame count, so loads that finish in any order write
                    // to separate slots.
                    ImageUtils.loadBitmap(pair.second, -1, -1, new ImageBatchListener(queue, bitmaps, i, count, frameCount, clone));
                }
                // Returning here defers the next task until work is scheduled again, as deliver
                // does.
                return;
            }
            // A task with no frame count or no paths is skipped, and the next one is scheduled at
            // once.
            queue.scheduleWork();
        }
    }

    public static void deliver(BitmapTaskQueue queue, Bitmap[] bitmaps, AnimationTask task) {
        final List<Bitmap> bitmapl = Arrays.asList(bitmaps);
        // The fixed-size list from Arrays.asList is copied into a fresh ArrayList, so the task's
        // list does not write through to the array.
        task.frames = new ArrayList<>(bitmapl);
        task.state = 3;
        final TaskListener fl = queue.listener;
        if (fl != null) {
            // The listener must be a ProfileCallback or this cast throws ClassCastException. The
            // animator is reached through that callback's owner chain and gets the task under its
            // own lock.
            FrameAnimator animator = ((ProfileCallback) fl).owner.owner.secondaryMessageQueue;
            synchronized (animator.lock) {
                animator.queue.add(task);
            }
            animator.scheduleTick();
        }
        queue.scheduleWork();
    }

    public interface TaskListener {

    }

    public class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages 1 and 2 run the same step, and scheduleWork only sends 2.
            switch (msg.what) {
                case 1:
                    BitmapTaskQueue.processNext(BitmapTaskQueue.this);
                    break;
                case 2:
                    BitmapTaskQueue.processNext(BitmapTaskQueue.this);
                    break;
            }
        }
    }
}
