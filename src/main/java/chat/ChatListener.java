package chat;

import app.ui13.ChatMessage;

/**
 * Gets a look at each chat message before it is shown; true means it handled the message.
 */
public interface ChatListener {
    boolean processMessage(ChatMessage chatMessage);
}
