package app.room;

import app.livestream.EnterRoomListener;

/** The enter-room listener of the RTC and player rooms: told whether entering roomId succeeded. */
public interface EnterRoomHandler extends EnterRoomListener {
    void onEnterRoom(boolean success, int code, String roomId);
}
