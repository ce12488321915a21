/*
 * Holds a ChatNavigator as a ChatFragmentHost. FlagToggleTask reaches the room through it.
 */
package app.ui13;

public class LiveRoomHolder implements ChatMessageHandler.ChatFragmentHost {

    public final ChatNavigator room;

    public LiveRoomHolder(ChatNavigator room) {
        this.room = room;
    }
}
