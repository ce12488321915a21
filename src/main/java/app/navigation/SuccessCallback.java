/*
 * A callback with one method, onSuccess, that takes no arguments and returns nothing.
 */
package app.navigation;

public interface SuccessCallback {
    void onSuccess();
}
