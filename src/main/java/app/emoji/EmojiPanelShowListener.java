package app.emoji;

/** Told when the emoji panel has been shown. */
public interface EmojiPanelShowListener {
    void onEmojiPanelShown();
}
