/*
 * Adds open, close, label, refresh and reset callbacks to CloseCallback.
 */
package app.ads.query;

public interface LifecycleCallback extends CloseCallback {

    void onOpen();

    void onClose();

    String getLabel();

    void onRefresh();

    void onReset();
}
