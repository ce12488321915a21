package app.tasks;

import app.splash.TaskRunnable;

/** Shared tasks that capture nothing. */
public final class DefaultTasks {
    /** Empties the image cache's temporary folder before a download starts. */
    public static final Runnable START = new TaskRunnable(1);

    private DefaultTasks() {
    }
}
