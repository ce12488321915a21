/*
 * A call that takes no arguments and returns a value of type R.
 */
package app.functional;

public interface Action<R> {
    R invoke();
}
