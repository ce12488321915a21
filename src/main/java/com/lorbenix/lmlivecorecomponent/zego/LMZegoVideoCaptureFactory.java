package com.lorbenix.lmlivecorecomponent.zego;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

/**
 * The one factory of LMZegoVideoCaptureDevice: it keeps the device the engine created last, which
 * getDevice returns until the engine destroys it.
 */
public final class LMZegoVideoCaptureFactory extends ZegoVideoCaptureFactory {

    private static final LMZegoVideoCaptureFactory INSTANCE = new LMZegoVideoCaptureFactory();

    private volatile LMZegoVideoCaptureDevice device;

    private LMZegoVideoCaptureFactory() {
    }

    public static LMZegoVideoCaptureFactory sharedInstance() {
        return INSTANCE;
    }

    public LMZegoVideoCaptureDevice getDevice() {
        return device;
    }

    @Override
    public ZegoVideoCaptureDevice create(String deviceId) {
        LMZegoVideoCaptureDevice created = new LMZegoVideoCaptureDevice();
        device = created;
        return created;
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice captureDevice) {
        if (captureDevice == device) {
            device = null;
        }
        captureDevice.stopAndDeAllocate();
    }
}
