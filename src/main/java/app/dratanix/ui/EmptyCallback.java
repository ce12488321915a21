/*
 * Result callback tied to a task list screen that does nothing with any status or data it
 * receives.
 */
package app.dratanix.ui;

import app.bag.TaskListActivity;
import app.media2.ResultCallback;

public class EmptyCallback implements ResultCallback {
    public final TaskListActivity target;

    public EmptyCallback(TaskListActivity target) {
        this.target = target;
    }

    @Override
    public void onResult(int status, Object data) {
    }
}
