/*
 * Callback for entering a room: success flag, return code and room id.
 */
package app.livestream;

public interface RoomCallback {
    void onEnterRoom(boolean success, int retCode, String roomId);
}
