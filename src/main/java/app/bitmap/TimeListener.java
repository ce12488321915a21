package app.bitmap;

/**
 * Time-based callback for session completion
 */
public interface TimeListener {
    /**
     * Called when a session completes (timeout or max time reached)
     * @param totalAdded Total particles added in this session
     */
    void onTick(long totalAdded);
}
