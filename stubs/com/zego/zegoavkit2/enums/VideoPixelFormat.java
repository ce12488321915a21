// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: the pixel
// layouts of a rendered frame.
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
    PIXEL_FORMAT_RGBA32, PIXEL_FORMAT_ARGB32, PIXEL_FORMAT_BGRA32, PIXEL_FORMAT_ABGR32
}
