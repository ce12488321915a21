package app.net3;

/**
 * Marks a listener of the chat's network events; a listener that does nothing implements it bare.
 */
public interface ChatListener {
}
