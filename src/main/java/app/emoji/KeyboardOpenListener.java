package app.emoji;

/** Told when the soft keyboard has opened, with its height. */
public interface KeyboardOpenListener {
    void onKeyboardOpen(int height);
}
