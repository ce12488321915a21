package listener;

/**
 * Marks a slot animation player as a listener of the chat room it plays its animations in.
 */
public interface ChatListener {
}
