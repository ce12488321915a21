/*
 * Performs one delayed retry for a failed load.
 */
package app.widget;

public class RetryRunnable implements Runnable {

    public final RetryListener listener;


    public RetryRunnable(RetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final int retries = listener.retries - 1;
        // A listener holding 0 gives -1 here, which ends the chain.
        if (retries < 0) {
            return;
        }
        // A detached view is not reloaded.
        if (listener.retryImageView.isAttachedToWindow()) {
            listener.retryImageView.loadWithRetry(listener.url, retries);
        }
    }
}
