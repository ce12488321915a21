/*
 * Extends DataCallback over ChatSessionView, exposing a conversation profile, a GameItem and a
 * self-conversation check.
 */
package app.chat2;

import app.session.UserProfile;

import app.main.GameItem;

import app.chat.join.DataCallback;

public interface ChatSession extends DataCallback<ChatSessionView> {
    UserProfile getConversation();

    GameItem getExecutor();

    boolean isSelfConversation();

}
