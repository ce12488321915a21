/*
 * A callback with one method, onClose, that takes no arguments and returns nothing.
 */
package app.ads.query;

public interface CloseCallback {

    void onClose();
}
