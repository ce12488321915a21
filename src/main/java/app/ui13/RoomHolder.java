/*
 * Holds a ChatNavigator so it can be passed where a TouchCallback is expected.
 */
package app.ui13;

public class RoomHolder implements TouchRecyclerView.TouchCallback {

    public final ChatNavigator room;

    public RoomHolder(ChatNavigator room) {
        this.room = room;
    }
}
