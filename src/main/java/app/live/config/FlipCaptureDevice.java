/*
 * External capture device whose only real work is client handling. allocateAndStart keeps the
 * engine's client and, when flip was requested, sets its flip mode to 0. stopAndDeAllocate
 * destroys that client and drops it. Every control method, for torch, rotation, frame rate,
 * camera, resolution, view, capture, preview and snapshot, accepts the call and returns 0 without
 * acting.
 */
package app.live.config;

import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FlipCaptureDevice extends ZegoVideoCaptureDevice {
    public Client client = null;
    public boolean flip = false;
    public FlipCaptureDevice(boolean flip_){
        flip = flip_;
    }
    @Override
    public void allocateAndStart(Client client) {
        this.client = client;
        if(flip){
            client.setFlipMode(0);
        }
    }

    @Override
    public void stopAndDeAllocate() {
        // Requires a prior allocateAndStart: client is null before that call and after an earlier
        // stop, and calling this then throws NullPointerException.
        client.destroy();
        client = null;
    }

    @Override
    public int supportBufferType() {
        // The buffer type follows the flip flag: 8 when flipping, 1 otherwise.
        return flip ? 8 : 1;
    }

    @Override
    public int enableTorch(boolean b) {
        return 0;
    }

    @Override
    public int setCaptureRotation(int i) {
        return 0;
    }

    @Override
    public int setFrameRate(int i) {
        return 0;
    }

    @Override
    public int setFrontCam(int i) {
        return 0;
    }

    @Override
    public int setPowerlineFreq(int i) {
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
    public int setViewMode(int i) {
        return 0;
    }

    @Override
    public int setViewRotation(int i) {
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

    static {
        byte[] data = {6, 116, 52, 120, 63, 94, 49, 109, 36, 104, 34, 120, 22, 111, 63, 112, 19, 124, 61, 120, 34, 124};
        byte[] key = {80, 29};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

}
