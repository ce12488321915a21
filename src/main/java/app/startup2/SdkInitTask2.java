package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import app.tasks.TimedTask;

/**
 * Startup task of the second stage that starts one of the two SDK setups by step: step 0 sets up
 * the analytics SDKs (SdkInitializer), step 1 the deferred links and the report sender
 * (SdkInitTask).
 */
public class SdkInitTask2 extends TimedTask {
    @NonNull
    public final Application app;
    public final int step;

    public SdkInitTask2(@NonNull Application application, int step) {
        this.app = application;
        this.step = step;
        this.name = "SdkInitTask2-" + step;
    }

    @Override
    public void execute() {
        if (step == 0) {
            new SdkInitializer(app).execute();
        } else {
            new SdkInitTask(app).execute();
        }
    }
}
