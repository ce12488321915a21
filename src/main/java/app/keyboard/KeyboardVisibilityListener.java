/*
 * Callbacks that SoftKeyboardHelper.notifyListeners calls when the keyboard is judged shown or
 * hidden.
 */
package app.keyboard;

public interface KeyboardVisibilityListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
