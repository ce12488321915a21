package controller;

/** Closes the room that is open. */
public interface RoomController {
    void closeRoom();
}
