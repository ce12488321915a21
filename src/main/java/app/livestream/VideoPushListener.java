/*
 * Receives custom video input frames with their room id, format, size and rotation.
 */
package app.livestream;

import java.nio.ByteBuffer;

public interface VideoPushListener {
    /**
     * 视频自定义输入回调
     */
    void onVideoFrame(
            String roomId,
            ByteBuffer video_frame,
            int frameFormat,
            int width,
            int height,
            int degrees);
}
