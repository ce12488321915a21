package app.marker;

/** Marks the constructor of a startup task that keeps its context without naming the task. */
public final class TaskMarker {

    private TaskMarker() {
    }
}
