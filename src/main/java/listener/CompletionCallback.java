/*
 * A single-method callback with no arguments and no result, usable as a lambda target.
 */
package listener;

public interface CompletionCallback {
    void onDone();
}
