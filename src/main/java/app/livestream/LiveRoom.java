package app.livestream;

import java.nio.ByteBuffer;

public interface LiveRoom {

    /**
     * @param config 视频配置
     */
    boolean setStreamConfig(VideoConfig config);

    /**
     * 设置扬声器状态
     */
    int setSpeakerState(boolean open);

    void setVideoDataListener(VideoDataListener listener);

    /** Flips the published picture; a room whose engine has no flip leaves the picture as it is. */
    default void setFlipMode(String publishUrl, int rotateMode) {
    }

    /** Rotates a stream's picture; a room whose engine has no rotation leaves the picture as it is. */
    default void setRotation(String streamId, int rotateMode) {
    }

    /**
     * 回调的listener实现类
     * 回调房间相关的状态给上层
     */
    void setRoomEventListener(RoomEventListener listener);

    void setErrorListener(RoomErrorListener listener);

    /**
     * 设置超时回调
     * @param listener 回调callback
     */
    void setTimeoutListener(TimeoutListener listener);

    void setCompletedListener(CompletedListener listener);

    /**
     * 进入房间
     */
    boolean enterRoom(String roomId, boolean micEnable, boolean automute, EnterRoomListener callback);

    void destroy();

    String getRoomId();

    boolean isAuthSuccessed();

    boolean isEnterSuccessed();

    int setAudioMute(String roomId, String streamId, boolean mute);

    /**
     * 设置麦克风mute状态
     */
    int setMicMuted(boolean mute);

    boolean startPullStream(PullParams params);

    boolean stopPullStream(String roomId, String streamId);

    boolean startPushStream();

    boolean stopPushStream();

    boolean pushVideoBuffer(ByteBuffer video_frame, int frameFormat, int width, int height, int size, int degrees, long time_stamp);
}
