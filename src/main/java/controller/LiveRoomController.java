package controller;

import liveroom.RoomInfo;
import room.RoomController;

/** The game state of a live room, with the room it belongs to: the gift handler reads the host's client type and version from it. */
public class LiveRoomController extends RoomController {
    public RoomInfo roomInfo;

    public LiveRoomController(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
