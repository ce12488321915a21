/*
 * Repeats a failed badge load with one fewer retry while the owner is attached. Example: 3 retries
 * allow 4 attempts in all.
 */
package app.widget;

public class RetryTask implements Runnable {
    public final LoadCallback loadCallback;

    public RetryTask(LoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void run() {
        // A count of 0 ends the chain without another load.
        if (loadCallback.retries - 1 < 0) {
            return;
        }
        if (loadCallback.owner.isAttachedToWindow()) {
            loadCallback.owner.loadWithRetry(loadCallback.text, loadCallback.label, loadCallback.retries - 1);
        }
    }
}
