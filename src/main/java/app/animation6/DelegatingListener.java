/*
 * Job listener that passes each start, finish and error event straight through to a wrapped
 * listener, after checking that the player it was built with is not null.
 */
package app.animation6;

import async.job.Job;
import async.job.JobListener;

import com.beldetia.animation.resource.LMResourceAnimationPlayer;

import java.util.Objects;

public class DelegatingListener implements JobListener {

    public final LMResourceAnimationPlayer player;
    /**
     * Receives every event without a null check, so it must be non-null when any callback arrives.
     */
    public final JobListener delegate;

    public DelegatingListener(LMResourceAnimationPlayer player, JobListener listener) {
        this.player = player;
        this.delegate = listener;
    }

    @Override
    public void onStart(Job job) {
        LMResourceAnimationPlayer player = this.player;
        String TAG = LMResourceAnimationPlayer.TAG;
        // A null player makes the callback throw NullPointerException before the delegate is
        // reached, so the delegate hears nothing.
        Objects.requireNonNull(player);
        delegate.onStart(job);
    }

    @Override
    public void onFinish(Job job) {
        LMResourceAnimationPlayer player = this.player;
        String TAG = LMResourceAnimationPlayer.TAG;
        Objects.requireNonNull(player);
        delegate.onFinish(job);
    }

    @Override
    public void onError(Job job) {
        LMResourceAnimationPlayer player = this.player;
        String TAG = LMResourceAnimationPlayer.TAG;
        Objects.requireNonNull(player);
        delegate.onError(job);
    }


}
