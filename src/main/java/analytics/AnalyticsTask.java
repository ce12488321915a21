package analytics;

/**
 * Starts the app's event tracking once the app has set up its listeners.
 */
public class AnalyticsTask implements Runnable {

    @Override
    public void run() {
        if (Analytics.initialized.compareAndSet(false, true)) {
            Analytics.ready.set(true);
        }
    }
}
