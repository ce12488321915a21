package app.selvitec;

/** Tells the boost flow whether the live room is still open. */
public interface RoomStateCheck {
    boolean isRoomActive();
}
