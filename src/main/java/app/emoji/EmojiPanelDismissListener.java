package app.emoji;

/** Told when the emoji panel has been dismissed. */
public interface EmojiPanelDismissListener {
    void onEmojiPanelDismissed();
}
