// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves: the
// video settings of the published stream, from a preset level and what is set on it.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    public final int level;
    public int videoBitrate;
    public int videoFPS;
    public int encodeWidth;
    public int encodeHeight;
    public int captureWidth;
    public int captureHeight;

    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }
}
