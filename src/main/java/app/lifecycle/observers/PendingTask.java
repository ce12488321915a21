package app.lifecycle.observers;

/** Told the id of a user that has just been blocked. */
public interface PendingTask {
    void execute(String targetId);
}
