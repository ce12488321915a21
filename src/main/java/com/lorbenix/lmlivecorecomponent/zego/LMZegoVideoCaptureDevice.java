/*
 * External capture device through which LMStreamRoomZego publishes frames it already has in RGBA
 * memory. allocateAndStart keeps the engine's client and stopAndDeAllocate drops it; while it is
 * kept, pushRGBABuffer hands each frame to it. The camera and view controls accept the call and
 * return 0, since the frames come from the app, not from a camera.
 */
package com.lorbenix.lmlivecorecomponent.zego;

import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.nio.ByteBuffer;

public class LMZegoVideoCaptureDevice extends ZegoVideoCaptureDevice {

    /** Buffer type of frames handed over in memory. */
    public static final int BUFFER_TYPE_MEM = 1;
    /** Pixel format of the RGBA frames, four bytes a pixel. */
    public static final int PIXEL_FORMAT_RGBA32 = 4;

    public volatile Client client;

    @Override
    public void allocateAndStart(Client client) {
        this.client = client;
    }

    @Override
    public void stopAndDeAllocate() {
        Client current = client;
        client = null;
        if (current != null) {
            current.destroy();
        }
    }

    /**
     * Hands one RGBA frame to the engine: size bytes of buffer, rows of stride bytes. Returns 0
     * when the frame was handed on, -1 while the engine has not started the device.
     */
    public int pushRGBABuffer(ByteBuffer buffer, int size, int stride, int width, int height, int rotation,
                              long timestamp) {
        Client current = client;
        if (current == null) {
            return -1;
        }
        byte[] data = new byte[size];
        ByteBuffer source = buffer.duplicate();
        source.position(0);
        source.get(data, 0, Math.min(size, source.remaining()));
        VideoCaptureFormat format = new VideoCaptureFormat();
        format.width = width;
        format.height = height;
        format.strides[0] = stride;
        format.rotation = rotation;
        format.pixel_format = PIXEL_FORMAT_RGBA32;
        current.onByteBufferFrameCaptured(data, size, format, timestamp, 1000);
        return 0;
    }

    @Override
    public int supportBufferType() {
        return BUFFER_TYPE_MEM;
    }

    @Override
    public int enableTorch(boolean enable) {
        return 0;
    }

    @Override
    public int setCaptureRotation(int rotation) {
        return 0;
    }

    @Override
    public int setFrameRate(int fps) {
        return 0;
    }

    @Override
    public int setFrontCam(int front) {
        return 0;
    }

    @Override
    public int setPowerlineFreq(int freq) {
        return 0;
    }

    @Override
    public int setResolution(int width, int height) {
        return 0;
    }

    @Override
    public int setView(View view) {
        return 0;
    }

    @Override
    public int setViewMode(int mode) {
        return 0;
    }

    @Override
    public int setViewRotation(int rotation) {
        return 0;
    }

    @Override
    public int startCapture() {
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopCapture() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int takeSnapshot() {
        return 0;
    }
}
