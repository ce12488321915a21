package app.startup2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.tasks.TimedTask;
import app.util.SessionTracker;

/**
 * Startup task run once per step of the launch: step 3, the first of the first stage, starts a new
 * session count; the later steps have no work of their own here.
 */
public class MultiStepInitTask extends TimedTask {
    @NonNull
    public final Context context;
    public final int step;

    public MultiStepInitTask(@NonNull Context context, int step) {
        this.context = context;
        this.step = step;
        this.name = "MultiStepInitTask-" + step;
    }

    @Override
    public void execute() {
        if (step == 3) {
            SessionTracker.initSession();
        }
    }
}
