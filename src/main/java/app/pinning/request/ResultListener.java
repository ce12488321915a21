/*
 * A single-method callback that receives a result object without a status code, unlike
 * ResultCallback.
 */
package app.pinning.request;

public interface ResultListener {
    void onResult(Object data);
}
