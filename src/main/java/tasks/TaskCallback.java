package tasks;

/** Told when the action of a task is to run. */
public interface TaskCallback {
    void onAction();
}
