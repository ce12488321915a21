/*
 * Holds a ChatNavigator so it can be passed where a ChatHolderHost is expected.
 */
package app.ui13;

public class ChatRoomHolder implements ChatMessageHandler.ChatHolderHost {

    public final ChatNavigator room;

    public ChatRoomHolder(ChatNavigator room) {
        this.room = room;
    }
}
