package roomresult;

import app.livestream.EnterRoomListener;

/** The enter-room listener of the Zego room: told whether entering roomId succeeded. */
public interface EnterRoomResultHandler extends EnterRoomListener {
    void onEnterRoom(boolean success, int code, String roomId);
}
