package presenter;

import api2.DetailRequest;

/** Takes a room's details as the room detail request returns them. */
public interface RoomPresenter {
    void handleRoomInfo(DetailRequest.DetailResult result);
}
