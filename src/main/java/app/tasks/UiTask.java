package app.tasks;

import app.aimode.adapter.AIModeCustomStyleFragment;

/**
 * A task posted to the main thread for a screen; its id says which step it runs.
 */
public class UiTask implements Runnable {
    public final Object target;
    public final int id;

    public UiTask(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 5: {
                // No entry has changed, so nothing is charged.
                AIModeCustomStyleFragment fragment = (AIModeCustomStyleFragment) target;
                fragment.totalCount = 0;
                return;
            }
            default:
                return;
        }
    }
}
