package app.livestream;

public interface RoomErrorListener {
    /**
     * @param roomId 房间号
     * @param streamId 流
     */
    void onRoomError(int code, String tag, String roomId, String streamId, String msg);
}
