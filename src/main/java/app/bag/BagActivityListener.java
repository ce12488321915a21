/*
 * Keeps a TaskListActivity reference for the task adapter's click-listener interface and only
 * stores it.
 */
package app.bag;

public class BagActivityListener implements TaskListActivity.TaskAdapter2.OnTaskClickListener {

    public final TaskListActivity activity;

    public BagActivityListener(TaskListActivity activity) {
        this.activity = activity;
    }
}
