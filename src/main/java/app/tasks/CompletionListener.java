/*
 * Called by AwaitAndLogTask when its latch wait ends, whether it succeeded or failed.
 */
package app.tasks;

public interface CompletionListener {
    void onComplete();
}
