package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import app.tasks.TimedTask;

/**
 * Second-stage startup task that builds and starts the app's IM client: the plain constructor runs
 * it in the stage's sequence, the numbered ones from the later batches; the client is made once.
 */
public class StartupTask2 extends TimedTask {
    @NonNull
    public final Application app;
    public final int step;

    public StartupTask2(@NonNull Application application) {
        this(application, -1);
    }

    public StartupTask2(@NonNull Application application, int step) {
        this.app = application;
        this.step = step;
        this.name = "StartupTask2" + step;
    }

    @Override
    public void execute() {
        new ImInitTask(app).run();
    }
}
