/*
 * Serves as the abstract base for a camera-backed video source. Subclasses implement starting,
 * stopping, pausing, resuming, focus, exposure, release and the log tag. The base holds the shared
 * state they work from: context, handler thread, listener, camera id, requested size, frame rate,
 * rotation, zoom and running flag. The static supportsSurfaceTexture check first rejects a device
 * if any camera reports a missing or legacy hardware level. It then asks whether SurfaceTexture is
 * a supported output class. setSize only records and logs the size.
 */
package app.camera2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AndroidException;

import androidx.media3.common.f0_2;

import logging.LogUtil;

import java.nio.charset.StandardCharsets;

public abstract class CameraSource {

    public Context context;
    /**
     * A static slot for one shared source; nothing in this class assigns it.
     */
    public static CameraSource instance;
    public HandlerThread handlerThread;
    public Handler handler;
    public Listener listener;
    public Callback2 callback;
    /**
     * Starts at -1; this class never changes it.
     */
    public int cameraId = -1;
    public int width, height, frameRate, rotation;
    /**
     * Whether width and height are already in the camera's landscape order; when cleared, the preview
     * size is chosen with them the other way round.
     */
    public boolean sizeNormal = true;

    public int zoom;

    public boolean running;

    public SurfaceTexture surfaceTexture = null;

    public CameraSource(Context context) {
        this.context = context;
    }

    public static boolean supportsSurfaceTexture(Context context) {
        // The system service name is decoded on each call; a missing camera manager makes the
        // answer false.
        CameraManager cameraManager = (CameraManager) context.getSystemService(decode(new byte[]{}, new byte[]{-78, -46}));
        if (cameraManager == null) return false;
        try {
            // The first camera with a missing or legacy level returns false, so one legacy camera
            // rules out the whole device; an empty id list skips straight to the output check.
            for (String id: cameraManager.getCameraIdList()) {
                Integer level = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level == null || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
        } catch (AndroidException e) {
            // CameraAccessException is an AndroidException, so a failure to list cameras or read
            // their characteristics is logged and reported as false.
            LogUtil.log(decode(new byte[]{}, new byte[]{41, -42}), decode(new byte[]{}, new byte[]{-79, -37}) + e);
            return false;

        }

        // A static query about the class, not about any one camera found above.
        boolean b = StreamConfigurationMap.isOutputSupportedFor(SurfaceTexture.class);
        LogUtil.log(decode(new byte[]{}, new byte[]{-7, 33}), decode(new byte[]{}, new byte[]{3, 33}) + b);
        return b;
    }

    /**
     * Uses the subclass's getTag, so every message is tagged by the concrete source.
     */
    void log(String m) {
        LogUtil.log(getTag(), m);
    }

    /**
     * Only stores and logs the values; any effect on a running camera depends on a subclass
     * reading width and height.
     */
    public void setSize(int w, int h) {
        StringBuilder builder = new StringBuilder().append(decode(new byte[]{}, new byte[]{11, -93})).append(w);
        log(f0_2.g(builder, decode(new byte[]{}, new byte[]{34, -110}), h));
        width = w;
        height = h;
    }
    public abstract boolean start6(boolean front, SurfaceTexture surfaceTexture);
    public abstract void stop();
    public abstract void pause();
    public abstract void resume();
    public abstract void setFocus(int focus, boolean smooth);
    public abstract void setExposure(int exposure, boolean smooth);
    public abstract void release();
    public abstract String getTag();

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to 0 at the key's end, so a short key repeats over longer data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public interface Callback2 {
    }

    public interface Listener {
    }


}
