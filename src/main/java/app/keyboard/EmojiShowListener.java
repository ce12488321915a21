package app.keyboard;

/** Told when the emoji panel shows. */
public interface EmojiShowListener {
    void onEmojiShow();
}
