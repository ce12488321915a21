/*
 * Callback contract that delivers either a typed result or an exception with a message.
 */
package app.task2;

public interface ResultCallback<T> {
    void onError(Exception exception, String msg);

    void onSuccess(T result);
}
