/*
 * Declares a single no-argument callback, onFinish, that implementers run when they are notified.
 */
package app.listeners;

public interface FinishCallback {
    
    void onFinish();
}
