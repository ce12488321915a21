package task.runner;

/** What a job is given when the runner dispatches it. */
public interface TaskContext {
}
