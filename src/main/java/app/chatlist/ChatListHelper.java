package app.chatlist;

/** Helper of a live room's chat message list. */
public interface ChatListHelper {
}
