/*
 * A typed callback with a data-carrying success path and a detail-free failure path; each listener
 * here calls at most one of them per result.
 */
package app.ui4;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure();
}
