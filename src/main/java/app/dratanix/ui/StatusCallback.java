/*
 * Result callback that, on status 1, calls TaskListActivity.submitClaim with its stored screen,
 * its TaskStatus and the value 2; any other status is ignored.
 */
package app.dratanix.ui;

import app.bag.TaskListActivity;
import app.media2.ResultCallback;

import model3.TaskStatus;

public class StatusCallback implements ResultCallback {
    public final TaskListActivity target;
    public final TaskStatus listener;

    public StatusCallback(TaskListActivity target, TaskStatus listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void onResult(int status, Object data) {
        if (status == 1) {
            TaskListActivity.submitClaim(this.target, this.listener, 2);
        }
    }
}
