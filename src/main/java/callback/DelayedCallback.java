package callback;

/** Runs its callback once the given delay has passed. */
public interface DelayedCallback {
    void scheduleCallback(long delayMillis);
}
