// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: it keeps
// the render type, the frame callback and which streams are rendered outside the engine. The
// stand-in decodes no video, so no frame reaches the callback.
package com.zego.zegoavkit2.videorender;

import java.util.HashSet;
import java.util.Set;

public class ZegoExternalVideoRender {
    private static final Set<String> renderedStreams = new HashSet<>();
    private static VideoRenderType renderType = VideoRenderType.VIDEO_RENDER_TYPE_NONE;
    private static IZegoVideoRenderCallback callback;

    public static void setVideoRenderType(VideoRenderType type) {
        renderType = type;
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback renderCallback) {
        callback = renderCallback;
    }

    public static synchronized boolean enableVideoRender(boolean enable, String streamId) {
        if (renderType == VideoRenderType.VIDEO_RENDER_TYPE_NONE) {
            return false;
        }
        if (!enable) {
            if (streamId == null || streamId.isEmpty()) {
                renderedStreams.clear();
            } else {
                renderedStreams.remove(streamId);
            }
            return true;
        }
        if (streamId == null || streamId.isEmpty()) {
            return false;
        }
        renderedStreams.add(streamId);
        return true;
    }
}
