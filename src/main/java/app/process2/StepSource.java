/*
 * A queued step: its value, a screen type code, and a key for per-step lookups.
 */
package app.process2;

public interface StepSource<T> {

    T get();

    int getType();

    String getKey();
}
