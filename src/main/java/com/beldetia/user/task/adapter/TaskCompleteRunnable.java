/*
 * Marks a task's action text as done and disables it. It then asks the owning TaskListFragment to
 * reload tasks and sets its task state to 1, and finally notifies the adapter's listener.
 */
package com.beldetia.user.task.adapter;

import com.beldetia.user.task.TaskListFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import legacy.LegacyPlaceholder;
import legacy.TaskState;

public class TaskCompleteRunnable implements Runnable {

    public final LMTextView view;
    public final TaskAdapter adapter;
    public final LegacyPlaceholder callback;

    public TaskCompleteRunnable(final TaskAdapter adapter, final LMTextView view, final LegacyPlaceholder callback, final int result) {
        this.adapter = adapter;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        view.setAppText(R.string.jrj);
        view.setEnabled(false);

        if (adapter.callback != null) {
            // adapter.callback must be a TaskListFragment.TaskCallbackImpl for this cast to
            // succeed.
            final TaskListFragment.TaskCallbackImpl impl = (TaskListFragment.TaskCallbackImpl) adapter.callback;
            // Tasks are requested again only when a callback was passed in; the state change below
            // happens either way.
            if (callback != null) {
                final TaskListFragment fragment = impl.fragment;
                fragment.loadTasks();
            }
            final TaskState taskState = impl.fragment.taskState;
            if (taskState != null) {
                taskState.state = 1;
            }
        }

        if (adapter.listener != null) {
            adapter.listener.onTaskChanged();
        }
    }
}
