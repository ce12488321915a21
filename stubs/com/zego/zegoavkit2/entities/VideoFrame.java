// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: a rendered
// video frame, its planes and their strides.
package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

public class VideoFrame {
    public ByteBuffer[] byteBuffers = new ByteBuffer[4];
    public int[] strides = new int[4];
    public int width;
    public int height;
}
