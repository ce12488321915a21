/*
 * Declares a single dismiss method for dialog-like windows.
 */
package app.dialog13;

public interface DialogWindow {
    /**
     * Dismiss the dialog.
     */
    void dismiss();
}
