package legacy;

/** The state of the task list page: 1 once a task was completed and the list asked again. */
public class TaskState {
    public int state;
}
