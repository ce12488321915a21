package app.keyboard;

/** Told when the soft keyboard is shown. */
public interface KeyboardShowListener {
    void onKeyboardShow();
}
