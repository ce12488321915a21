package app.camera2;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.f0_2;

import app.attribute.DispatchRunnable;
import log.Logger;
import app.common.TextJoin;
import app.crypto.Strings;
import app.dialog22.TaskRunnable;
import app.tasks.IndexedTask;
import app.text.TextBuilder;
import app.video.VideoSession;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CameraPreview extends CameraSource implements Camera.ErrorCallback {
    public static final String TAG;
    public Camera camera;
    public int cameraId2 = -1;
    public volatile boolean previewing = false;

    public CameraPreview(Context context) {
        super(context);
    }

    static {
        // The tag is stored XOR-ed with a repeating two-byte key
        byte[] _k = {};
        byte[] _a = {(byte) 0xff, (byte) 0x79};
        int _l1 = _k.length;
        int _l2 = _a.length;
        for (int _i = 0, _j = 0; _i < _l1; _j++, _i++) {
            if (_j >= _l2) {
                _j = 0;
            }
            _k[_i] ^= _a[_j];
        }
        TAG = new String(_k, StandardCharsets.UTF_8);
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            int cnt = CameraSizes.getCameraCount();
            if (cnt > 0) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                if (cameraId == -1) {
                    cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                }
                for (int i = 0; i < cnt; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == cameraId) {
                        this.camera = openCameraById(i);
                        this.cameraId2 = i;
                        this.zoom = info.orientation;
                        log(Strings.DECODER.decode(new byte[]{}, new byte[]{})
                                + this.zoom);
                        break;
                    }
                }
            }
            if (this.camera == null) {
                log(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
                CameraSource.Listener listener = this.listener;
                if (listener != null) {
                    ((CallbackInvoker) listener).log(-1);
                }
                return;
            }
            this.camera.setErrorCallback(this);
            Camera.Parameters params = this.camera.getParameters();
            Camera.Size size = CameraSizes.applyPreviewSize(
                    params, this.width, this.height, sizeNormal);
            boolean sizeChanged = this.width != size.width && this.height != size.height;
            this.frameRate = size.width;
            this.rotation = size.height;
            log(Strings.DECODER.decode(new byte[]{}, new byte[]{})
                    + size.width
                    + Strings.DECODER.decode(new byte[]{}, new byte[]{})
                    + size.height
                    + Strings.DECODER.decode(new byte[]{}, new byte[]{})
                    + this.frameRate
                    + Strings.DECODER.decode(new byte[]{}, new byte[]{})
                    + this.rotation
                    + Strings.DECODER.decode(new byte[]{}, new byte[]{})
                    + this.zoom);

            List<String> modes = params.getSupportedFocusModes();
            if (modes.contains(Strings.DECODER.decode(new byte[]{}, new byte[]{}))) {
                params.setFocusMode(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
            }
            params.setPreviewFormat(ImageFormat.NV21);
            this.camera.setParameters(params);
            start6(true, null);
            CameraSource.Callback2 callback = this.callback;
            if (callback != null) {
                ((VideoSession) callback).onVideoConfigChanged(sizeChanged, frameRate, rotation, zoom);
            }
            log(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void release() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        resume();
        this.listener = null;
    }

    @Override
    public void setSize(int i, int i2) {
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] key = {55, -84};
        for (int idx = 0, keyIdx = 0; idx < text.length; idx++, keyIdx++) {
            if (keyIdx >= key.length) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        StringBuilder prefix = builder.append(new String(text, StandardCharsets.UTF_8)).append(i);
        byte[] text2 = {};
        byte[] key2 = {76, 99};
        for (int idx = 0, keyIdx = 0; idx < text2.length; idx++, keyIdx++) {
            if (keyIdx >= key2.length) {
                keyIdx = 0;
            }
            text2[idx] ^= key2[keyIdx];
        }
        log(f0_2.g(prefix, new String(text2, StandardCharsets.UTF_8), i2));
        this.width = i;
        this.height = i2;
    }

    @Override
    public boolean start6(boolean z, SurfaceTexture surfaceTexture) {
        log(Strings.tableI.decode(new byte[]{}, new byte[]{}) + z + Strings.tableI.decode(new byte[]{}, new byte[]{}) + surfaceTexture + Strings.tableI.decode(new byte[]{}, new byte[]{}) + Log.getStackTraceString(new Exception()));
        if (this.handler == null) {
            return false;
        }
        boolean z2 = z;
        if (z2) {
            applyPreviewTexture(surfaceTexture);
        } else {
            this.handler.post(new DispatchRunnable(this, surfaceTexture, 28));
        }
        return surfaceTexture == null;
    }

    @Override
    public void stop() {
        byte[] text = {};
        byte[] key = {14, 90};
        for (int idx = 0, keyIdx = 0; idx < 13; idx++, keyIdx++) {
            if (keyIdx >= 2) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        Logger.debug(TAG, new String(text, StandardCharsets.UTF_8));
        if (this.handler == null) {
            byte[] nameText = {};
            byte[] nameKey = {-15, -32};
            for (int idx = 0, keyIdx = 0; idx < 18; idx++, keyIdx++) {
                if (keyIdx >= 2) {
                    keyIdx = 0;
                }
                nameText[idx] ^= nameKey[keyIdx];
            }
            this.handlerThread = new HandlerThread(new String(nameText, StandardCharsets.UTF_8));
            // start handlerThread进入run()函数
            this.handlerThread.start();
            // 获取handlerThread的Looper对象
            Looper looper = this.handlerThread.getLooper();
            // 异步消息处理机制的三驾马车：Looper，Handler，Message,这样我们就可以用handler发送消息给handlerThread了
            this.handler = new Handler(looper);
        }
        byte[] text2 = {};
        byte[] key2 = {-102, -56};
        for (int idx = 0, keyIdx = 0; idx < 19; idx++, keyIdx++) {
            if (keyIdx >= 2) {
                keyIdx = 0;
            }
            text2[idx] ^= key2[keyIdx];
        }
        Logger.debug(TAG, new String(text2, StandardCharsets.UTF_8));
        if (this.handler != null) {
            this.handler.post(new TaskRunnable(this, 29));
        }

        if (this.handler != null) {
            this.handler.post(new IndexedTask(this, 10));
        }
    }

    @Override
    public void pause() {
        if (this.handler == null) {
            return;
        }
        this.handler.post(new com.lanvitor.rtc.d_2(this, 1));
    }

    @Override
    public void resume() {
        byte[] text = {};
        byte[] key = {30, -63};
        for (int idx = 0, keyIdx = 0; idx < text.length; idx++, keyIdx++) {
            if (keyIdx >= key.length) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        Logger.debug(getTag(), new String(text, StandardCharsets.UTF_8));
        closeCameraInternal(true);
    }

    @Override
    public void setFocus(int i, boolean z) {
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] key = {-58, -81};
        for (int idx = 0, keyIdx = 0; idx < text.length; idx++, keyIdx++) {
            if (keyIdx >= key.length) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        StringBuilder prefix = builder.append(new String(text, StandardCharsets.UTF_8)).append(i);
        byte[] text2 = {};
        byte[] key2 = {53, -71};
        for (int idx = 0, keyIdx = 0; idx < text2.length; idx++, keyIdx++) {
            if (keyIdx >= key2.length) {
                keyIdx = 0;
            }
            text2[idx] ^= key2[keyIdx];
        }
        log(TextJoin.join(prefix, new String(text2, StandardCharsets.UTF_8), z));
        if (!(i == Camera.CameraInfo.CAMERA_FACING_FRONT || i == Camera.CameraInfo.CAMERA_FACING_BACK) || i == this.cameraId) {
            return;
        }
        this.cameraId = i;
        this.cameraId2 = -1;
        if (z) {
            restart();
        }
    }

    @Override
    public void setExposure(int i, boolean z) {
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] key = {-76, 87};
        for (int idx = 0, keyIdx = 0; idx < text.length; idx++, keyIdx++) {
            if (keyIdx >= key.length) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        log(f0_2.g(builder, new String(text, StandardCharsets.UTF_8), i));
        if (Camera.getNumberOfCameras() > i && i >= 0 && this.cameraId2 != i) {
            this.cameraId2 = i;
            this.cameraId = -1;
            if (z) {
                restart();
            }
        }
    }

    @Override
    public void onError(int i, Camera camera) {
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] key = {-30, -72};
        for (int idx = 0, keyIdx = 0; idx < text.length; idx++, keyIdx++) {
            if (keyIdx >= key.length) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        StringBuilder prefix = builder.append(new String(text, StandardCharsets.UTF_8)).append(i);
        byte[] text2 = {};
        byte[] key2 = {-14, 96};
        for (int idx = 0, keyIdx = 0; idx < text2.length; idx++, keyIdx++) {
            if (keyIdx >= key2.length) {
                keyIdx = 0;
            }
            text2[idx] ^= key2[keyIdx];
        }
        log(prefix.append(new String(text2, StandardCharsets.UTF_8)).append(camera).toString());
        if (camera == this.camera && this.camera != null) {
            CameraSource.Listener listener = this.listener;
            if (listener != null) {
                ((CallbackInvoker) listener).log(i);
            }
        }
    }

    public final Camera openCameraById(int cameraId) {
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] key = {-122, -108};
        for (int idx = 0, keyIdx = 0; idx < text.length; idx++, keyIdx++) {
            if (keyIdx >= key.length) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        log(f0_2.g(builder, new String(text, StandardCharsets.UTF_8), cameraId));
        Camera camera = null;
        if (handlerThread != null && handler != null) {
            camera = cameraId < 0 ? Camera.open() : Camera.open(cameraId);
            StringBuilder builder2 = new StringBuilder();
            byte[] text2 = {};
            byte[] key2 = {43, 32};
            for (int idx = 0, keyIdx = 0; idx < text2.length; idx++, keyIdx++) {
                if (keyIdx >= key2.length) {
                    keyIdx = 0;
                }
                text2[idx] ^= key2[keyIdx];
            }
            log(builder2.append(new String(text2, StandardCharsets.UTF_8)).append(camera).toString());
        }
        return camera;
    }

    public final void restart() {
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] key = {-121, 80};
        for (int idx = 0, keyIdx = 0; idx < text.length; idx++, keyIdx++) {
            if (keyIdx >= key.length) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        log(builder.append(new String(text, StandardCharsets.UTF_8)).append(surfaceTexture).toString());
        closeCameraInternal(false);
        stop();
        start6(false, this.surfaceTexture);
    }

    public final void applyPreviewTexture(SurfaceTexture surfaceTexture) {
        try {
          if (this.camera != null) {
              boolean applyTexture = this.surfaceTexture == null || surfaceTexture != null;
                log(Strings.tableI.decode(new byte[]{}, new byte[]{81, 23}) + surfaceTexture + Strings.tableI.decode(new byte[]{}, new byte[]{}) + this.surfaceTexture + Strings.tableI.decode(new byte[]{}, new byte[]{}) + applyTexture);
                if (applyTexture) {
                    Camera camera = this.camera;
                    camera.setPreviewTexture(surfaceTexture);
                }
                this.surfaceTexture = surfaceTexture;
                if (surfaceTexture != null && this.handler != null) {
                    this.handler.post(new IndexedTask(this, 10));
                }
            }
        } catch (IOException except) {
            StringBuilder builder = new StringBuilder();
            byte[] text = {};
            byte[] key = {-85, 57};
            for (int idx = 0, keyIdx = 0; idx < 38; idx++, keyIdx++) {
                if (keyIdx >= 2) {
                    keyIdx = 0;
                }
                text[idx] ^= key[keyIdx];
            }
            log(builder.append(new String(text, StandardCharsets.UTF_8)).append(except.toString()).toString());
        }
    }

    public final void closeCameraInternal(boolean z) {
        if (this.handler != null) {
            this.handler.post(new com.lanvitor.rtc.d_2(this, 1));
        }
        byte[] text = {};
        byte[] key = {75, 55};
        for (int idx = 0, keyIdx = 0; idx < 21; idx++, keyIdx++) {
            if (keyIdx >= 2) {
                keyIdx = 0;
            }
            text[idx] ^= key[keyIdx];
        }
        Logger.debug(getTag(), new String(text, StandardCharsets.UTF_8));
        if (this.handler != null) {
            this.handler.post(new DispatchTask(this, z, 0));
        }
    }

    public static void runOpenCamera(CameraPreview cameraPreview) {
        cameraPreview.openCamera();
    }

    public static void stopPreview(CameraPreview cameraPreview) {
        cameraPreview.log(Strings.tableI.decode(new byte[]{}, new byte[]{}) + cameraPreview.camera + Strings.tableI.decode(new byte[]{}, new byte[]{}) + cameraPreview.previewing);
        if (null != cameraPreview.camera) {
            try {
                Camera camera = cameraPreview.camera;
                if (cameraPreview.previewing) {
                    cameraPreview.start6(true, (SurfaceTexture) null);
                    Logger.debug(cameraPreview.getTag(), Strings.tableI.decode(new byte[]{}, new byte[]{}));
                    camera.stopPreview();
                    Logger.debug(cameraPreview.getTag(), Strings.tableI.decode(new byte[]{}, new byte[]{}));
                    cameraPreview.previewing = false;
                }
            } catch (Exception e) {
                StringBuilder builder = TextBuilder.printAndNewBuilder(e);
                byte[] text = {};
                byte[] key = {9, -97};
                for (int idx = 0, keyIdx = 0; idx < 50; idx++, keyIdx++) {
                    if (keyIdx >= 2) {
                        keyIdx = 0;
                    }
                    text[idx] ^= key[keyIdx];
                }
                cameraPreview.log(builder.append(new String(text, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
                CameraSource.Listener listener = cameraPreview.listener;
                if (listener != null) {
                    ((CallbackInvoker) listener).log(-3);
                }
            }
        }
    }

    public static void startPreview(CameraPreview cameraPreview) {
        try {
        cameraPreview.log(Strings.tableI.decode(new byte[]{}, new byte[]{56, -124}) + cameraPreview.camera + Strings.tableI.decode(new byte[]{}, new byte[]{}) + cameraPreview.surfaceTexture + Strings.tableI.decode(new byte[]{}, new byte[]{}) + cameraPreview.previewing);
        if (cameraPreview.camera != null && cameraPreview.surfaceTexture != null && !cameraPreview.previewing) {
                Camera camera = cameraPreview.camera;
                Logger.debug(cameraPreview.getTag(), Strings.tableI.decode(new byte[]{}, new byte[]{}));
                camera.startPreview();
                cameraPreview.previewing = true;
                Logger.debug(cameraPreview.getTag(), Strings.tableI.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            byte[] text = {};
            byte[] key = {114, 17};
            for (int idx = 0, keyIdx = 0; idx < 52; idx++, keyIdx++) {
                if (keyIdx >= 2) {
                    keyIdx = 0;
                }
                text[idx] ^= key[keyIdx];
            }
            cameraPreview.log(builder.append(new String(text, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
            CameraSource.Listener listener = cameraPreview.listener;
            if (listener != null) {
                ((CallbackInvoker) listener).log(-2);
            }
        }
    }
}
