/*
 * Keeps atomic tallies of high-priority animation play tasks as the player reports lifecycle
 * events. A task counts only when its player's frames value equals AnimationPriority.High's
 * priority. A ResourceRequest task is weighted by its retryCount, with 0 treated as 1, and any
 * other task counts as 1. Enqueueing adds to pendingCount, and starting and ending raise and lower
 * runningCount. AtomicInteger lets these callbacks arrive on any thread.
 */
package animation2;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;
import app.animation6.ResourceRequest;

import com.beldetia.animation.AnimationPriority;

import java.util.concurrent.atomic.AtomicInteger;

import observer.AnimationObserver;

/**
 * 动画优先级计数器
 * 统计高优先级动画的数量
 */
public class PriorityCounter implements AnimationObserver {

    /**
     * 正在执行的优先级任务数
     */
    public AtomicInteger runningCount = new AtomicInteger(0);
    /**
     * 待执行的优先级任务数
     */
    public AtomicInteger pendingCount = new AtomicInteger(0);

    @Override
    public void onEnqueued(@NonNull AnimationPlayer.PlayTask task) {
        // The filter compares the player's frames field with the High priority value. Tasks of any
        // other priority leave both counters untouched.
        if (task.getPlayer().frames != AnimationPriority.High.getPriority()) {
            return;
        }
        AnimationData data = task.getPlayer().data;
        if (data instanceof ResourceRequest) {
            int retry = ((ResourceRequest) data).retryCount;
            // For example, retryCount 3 adds 3 and retryCount 0 adds 1.
            pendingCount.addAndGet(retry == 0 ? 1 : retry);
        } else {
            pendingCount.incrementAndGet();
        }
    }

    @Override
    public void onEnded(@NonNull AnimationPlayer.PlayTask task) {
        if (task.getPlayer().frames != AnimationPriority.High.getPriority()) {
            return;
        }
        AnimationData data = task.getPlayer().data;
        if (data instanceof ResourceRequest) {
            int retry = ((ResourceRequest) data).retryCount;
            // Uses the same weighting as onStarted, so a task that starts and then ends nets zero.
            // For example, retryCount 2 adds 2 on start and removes 2 here.
            runningCount.addAndGet(-(retry == 0 ? 1 : retry));
        } else {
            runningCount.decrementAndGet();
        }
    }

    @Override
    public void onStarted(@NonNull AnimationPlayer.PlayTask task) {
        if (task.getPlayer().frames != AnimationPriority.High.getPriority()) {
            return;
        }
        AnimationData data = task.getPlayer().data;
        if (data instanceof ResourceRequest) {
            int retry = ((ResourceRequest) data).retryCount;
            // runningCount is only accurate if retryCount does not change between start and end,
            // because it is reread at each event.
            runningCount.addAndGet((retry == 0 ? 1 : retry));
        } else {
            runningCount.incrementAndGet();
        }
    }

    /**
     * Pause and resume do not change runningCount, so a paused high-priority task still counts as
     * running.
     */
    @Override
    public void onPaused(AnimationPlayer.PlayTask task) {

    }

    @Override
    public void onResumed(AnimationPlayer.PlayTask task) {

    }
}
