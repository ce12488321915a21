/*
 * Holds a conversation profile and a GameItem, and keeps ChatSessionView listeners that each
 * receive this session once, at registration. A failure clears every listener. The self check
 * compares the conversation's token with the token from UserManager.
 */
package app.chat2;

import android.text.TextUtils;

import app.session.UserProfile;
import app.session.UserManager;

import app.main.GameItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChatSessionImpl implements ChatSession {
    public UserProfile conversation;
    public GameItem executor;
    /**
     * A copy-on-write list lets readers iterate a snapshot while listeners are added or cleared.
     */
    public CopyOnWriteArrayList<ChatSessionView> listeners = new CopyOnWriteArrayList<>();

    public ChatSessionImpl(UserProfile conversation, GameItem executor) {
        this.conversation = conversation;
        this.executor = executor;
    }

    @Override
    public void onFailure() {
        listeners.clear();
    }

    @Override
    public void addListener(ChatSessionView view) {
        // A view already registered is neither notified again nor added a second time.
        if (!listeners.contains(view)) {
            view.onValue(this);
            listeners.add(view);
        }
    }

    @Override
    public UserProfile getConversation() {
        return conversation;
    }

    @Override
    public GameItem getExecutor() {
        return executor;
    }

    @Override
    public boolean isSelfConversation() {
        // False when there is no conversation; TextUtils.equals treats two null tokens as equal.
        return conversation != null && TextUtils.equals(
                conversation.token,
                UserManager.INSTANCE.getToken()
        );
    }
}
