package app.emoji;

/** Told when the soft keyboard has closed. */
public interface KeyboardCloseListener {
    void onKeyboardClose();
}
