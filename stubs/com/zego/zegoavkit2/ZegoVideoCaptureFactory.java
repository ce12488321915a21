// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: makes the
// video source that the engine captures from.
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureFactory {

    public abstract ZegoVideoCaptureDevice create(String deviceId);

    public abstract void destroy(ZegoVideoCaptureDevice device);
}
