/*
 * Pairs a ChatLoadListener with an index for a dialog action; NoteReplyCallback reaches the chat
 * activity through the held listener.
 */
package app.letter.note;

/**
 * 弹窗选项监听器
 */
public class ChatListenerHolder implements ChatActionDialog.ActionListener {
    public final int index;
    public final ChatLoadListener listener;

    public ChatListenerHolder(ChatLoadListener l, int i) {
        listener = l;
        index = i;
    }
}
