package callfollow;

/**
 * Marks the follow component of a chat call as a listener of that call's chat.
 */
public interface ChatListener {
}
