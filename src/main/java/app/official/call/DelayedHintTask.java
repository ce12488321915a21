/*
 * Runnable that shows the stored hint through the manager's current listener and does nothing if
 * no listener is left.
 */
package app.official.call;

/**
 * Task to show hint after a delay.
 */
public class DelayedHintTask implements Runnable {
    public final OfficialCallManager manager;
    public final String hint;

    public DelayedHintTask(OfficialCallManager manager, String hint) {
        this.manager = manager;
        this.hint = hint;
    }

    @Override
    public void run() {
        if (manager.getListener() != null) {
            manager.getListener().showHint(hint);
        }
    }
}
