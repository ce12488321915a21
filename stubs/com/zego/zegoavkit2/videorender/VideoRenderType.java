// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: how the
// engine hands rendered frames to the app.
package com.zego.zegoavkit2.videorender;

public enum VideoRenderType {
    VIDEO_RENDER_TYPE_NONE, VIDEO_RENDER_TYPE_RGB
}
