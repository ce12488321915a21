package app.chat2;

/**
 * The screen that hears what the chat input sends; the input and the message list hand it on
 * to the chat page that owns them.
 */
public interface InputListener {
}
