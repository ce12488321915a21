package liveroom;

/** The live room as seen from its panels: it opens a user's card. */
public interface LiveRoomHost {
    void showUserCard(String userId, boolean fromRoom, boolean showFollow);

    default void showUserCard(String userId) {
        showUserCard(userId, true, true);
    }
}
