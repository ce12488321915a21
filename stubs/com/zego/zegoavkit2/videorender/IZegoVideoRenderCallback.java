// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: handed the
// frames of the streams that are rendered outside the engine.
package com.zego.zegoavkit2.videorender;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;

public interface IZegoVideoRenderCallback {
    void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamId);
}
