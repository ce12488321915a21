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
