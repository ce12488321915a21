/*
 * Two-method callback signalling that a load finished or failed.
 */
package app.home.tab;

public interface LoadCallback {
    void onFinish();
    void onError();
}
