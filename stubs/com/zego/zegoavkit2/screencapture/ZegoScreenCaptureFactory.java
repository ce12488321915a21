// Stand-in for the Zego live-video SDK's screen capture factory (com.zego.zegoavkit2), which no
// registry serves: the device it makes keeps the engine's client while started; the stand-in
// records no screen, so the device hands it no frames.
package com.zego.zegoavkit2.screencapture;

import android.content.Context;
import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

/**
 * Makes a capture device that keeps the engine's client while started but records no screen, so
 * unlike the real factory it hands the engine no frames.
 */
public class ZegoScreenCaptureFactory extends ZegoVideoCaptureFactory {
    private final Context context;
    private ScreenDevice device;

    public ZegoScreenCaptureFactory(Context context) {
        this.context = context;
    }

    @Override
    public ZegoVideoCaptureDevice create(String deviceId) {
        device = new ScreenDevice();
        return device;
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice device) {
        if (this.device == device) {
            this.device = null;
        }
    }

    static class ScreenDevice extends ZegoVideoCaptureDevice {
        Client client;
        boolean capturing;

        @Override
        public void allocateAndStart(Client client) {
            this.client = client;
        }

        @Override
        public void stopAndDeAllocate() {
            if (client != null) {
                client.destroy();
                client = null;
            }
            capturing = false;
        }

        @Override
        public int supportBufferType() {
            return 1;
        }

        @Override
        public int enableTorch(boolean enable) {
            return -1;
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
            return -1;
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
            // Only sets a flag; no screen is captured.
            capturing = true;
            return 0;
        }

        @Override
        public int startPreview() {
            return 0;
        }

        @Override
        public int stopCapture() {
            capturing = false;
            return 0;
        }

        @Override
        public int stopPreview() {
            return 0;
        }

        @Override
        public int takeSnapshot() {
            return -1;
        }
    }
}
