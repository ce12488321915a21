package app.app.main;

/** The private room a bottom room sheet names. */
public class PrivateRoomInfo {
    public PrivateRoom privateRoom;

    public static class PrivateRoom {
        public String name;
    }
}
