/*
 * Runnable that calls ActivityFlow.attach with its stored flow and task, passing the activity as
 * the LifecycleOwner when it is one and null otherwise.
 */
package app.startup;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

public class ResumeAction implements Runnable {
    public final ActivityFlow flow;
    public final Activity activity;
    public final Runnable task;

    public ResumeAction(ActivityFlow flow, Activity activity, Runnable task) {
        this.flow = flow;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        Activity act = activity;
        LifecycleOwner lifecycleOwner = (act instanceof LifecycleOwner) ? (LifecycleOwner) act : null;
        ActivityFlow.attach(flow, lifecycleOwner, task);
    }
}
