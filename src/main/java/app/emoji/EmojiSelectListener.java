package app.emoji;

/** Told when an emoji has been picked, with its text and the item it came from. */
public interface EmojiSelectListener {
    void onEmojiClick(String text, Object extra);
}
