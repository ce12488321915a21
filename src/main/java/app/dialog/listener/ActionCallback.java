/*
 * Declares onAction, a hook that takes no arguments and returns nothing.
 */
package app.dialog.listener;

public interface ActionCallback {

    void onAction();
}
