package app.livestream;

public interface RoomEventListener {

    /**
     * @param code 错误码
     * @param roomId 房间号
     */
    void onStreamStateChanged(int code, String tag, String roomId, String streamId);

    /**
     * @param roomId 房间号
     */
    void onRoomLeft(String roomId);

    /**
     * @param roomId 房间号
     */
    void onRoomReconnecting(String roomId);

    void onStreamUpdated(int updateType, String roomId, String tag, String streamId);

    /**
     * 推流结果
     */
    void onStreamPublished(int errorCode, String tag, String roomId, String streamId);


    /**
     * 拉流结果
     */
    void onStreamPlayed(boolean isPlay, String token, String roomId, String name);

    /**
     * Mic state change
     */
    void onMicStateChanged(boolean open, String t, String roomId, String streamId);

}
