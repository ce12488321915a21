package app.callback;

/** Hears the taps on an emoji view; the emoji panel's click handler is the one that does. */
public interface EmojiClickCallback {
}
