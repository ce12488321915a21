package app.keyboard;

/** Told when the emoji panel hides. */
public interface EmojiHideListener {
    void onEmojiHide();
}
