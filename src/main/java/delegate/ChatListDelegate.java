package delegate;

/** Delegate of a chat message list. */
public interface ChatListDelegate {
}
