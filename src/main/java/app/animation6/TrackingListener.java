/*
 * Job listener that keeps a play task's place in the dispatcher's pending queue in step with a
 * job, always under the dispatcher lock. On start it enqueues the task, but only if it could take
 * it out of pending. On finish it adds the task to pending, and on error it just removes it. Start
 * and finish forward to the wrapped listener; error does not.
 */
package app.animation6;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.dispatcher.AnimationDispatcher;
import com.beldetia.animation.resource.LMResourceAnimationPlayer;

import app.animation.player.AnimationPlayer;
import async.job.Job;
import async.job.JobListener;

public class TrackingListener implements JobListener {

    public final AnimationManager dispatcher;
    public final JobListener delegate;
    public final AnimationPlayer.PlayTask task;

    public TrackingListener(LMResourceAnimationPlayer player, AnimationManager manager, AnimationPlayer.PlayTask task, JobListener listener) {
        this.dispatcher = manager;
        this.task = task;
        this.delegate = listener;
    }

    @Override
    public void onStart(Job job) {
        AnimationDispatcher dispatcher = this.dispatcher.dispatcher;
        AnimationPlayer.PlayTask playTask = task;
        synchronized (dispatcher.lock) {
            // remove returns false when the task was not pending, so each pending entry leads to
            // at most one enqueue.
            if (dispatcher.pendingQueue.remove(playTask)) {
                dispatcher.enqueue(playTask);
            }
        }
        delegate.onStart(job);
    }

    @Override
    public void onFinish(Job job) {
        AnimationDispatcher dispatcher = this.dispatcher.dispatcher;
        AnimationPlayer.PlayTask playTask = task;
        synchronized (dispatcher.lock) {
            dispatcher.pendingQueue.add(playTask);
        }
        delegate.onFinish(job);

    }

    @Override
    public void onError(Job job) {
        AnimationDispatcher dispatcher = this.dispatcher.dispatcher;
        AnimationPlayer.PlayTask playTask = task;
        synchronized (dispatcher.lock) {
            dispatcher.pendingQueue.remove(playTask);
        }
    }
}
