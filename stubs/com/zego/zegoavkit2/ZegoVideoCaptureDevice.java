// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: a video
// source outside the engine. The engine starts it with a client that takes its frames.
package com.zego.zegoavkit2;

import android.view.View;

public abstract class ZegoVideoCaptureDevice {

    public abstract void allocateAndStart(Client client);

    public abstract void stopAndDeAllocate();

    public abstract int supportBufferType();

    public abstract int enableTorch(boolean enable);

    public abstract int setCaptureRotation(int rotation);

    public abstract int setFrameRate(int fps);

    public abstract int setFrontCam(int front);

    public abstract int setPowerlineFreq(int freq);

    public abstract int setResolution(int width, int height);

    public abstract int setView(View view);

    public abstract int setViewMode(int mode);

    public abstract int setViewRotation(int rotation);

    public abstract int startCapture();

    public abstract int startPreview();

    public abstract int stopCapture();

    public abstract int stopPreview();

    public abstract int takeSnapshot();

    // The layout of a captured frame.
    public static class VideoCaptureFormat {
        public int width;
        public int height;
        public int[] strides = new int[4];
        public int rotation;
        public int pixel_format;
    }

    // The engine's side of a started device: it counts the frames it is handed and keeps the last
    // one's format and time.
    public static class Client {
        public int flipMode;
        public long frameCount;
        public VideoCaptureFormat lastFormat;
        public long lastTimestamp;
        public boolean destroyed;

        public void setFlipMode(int mode) {
            flipMode = mode;
        }

        public void onByteBufferFrameCaptured(byte[] data, int size, VideoCaptureFormat format, long timestamp, int timescale) {
            if (destroyed || data == null || size <= 0 || format == null) {
                return;
            }
            frameCount++;
            lastFormat = format;
            lastTimestamp = timestamp;
        }

        public void onTextureCaptured(int textureId, int width, int height, long timestampMs) {
            if (destroyed || textureId < 0 || width <= 0 || height <= 0) {
                return;
            }
            frameCount++;
            lastTimestamp = timestampMs;
        }

        public void destroy() {
            destroyed = true;
        }
    }
}
