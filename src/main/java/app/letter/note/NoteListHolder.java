/*
 * Gives chat list adapter callbacks access to the conversation list activity;
 * ConversationDeleteListener casts the listener to this type.
 */
package app.letter.note;

/**
 * 会话列表项监听器
 */
public class NoteListHolder implements ChatListAdapter.ChatItemListener {
    public final NoteChatListActivity activity;

    public NoteListHolder(NoteChatListActivity activity) {
        this.activity = activity;
    }
}
