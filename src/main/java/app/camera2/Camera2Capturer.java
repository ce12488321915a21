/*
 * Drives one Camera2 device for a capture pipeline. startCamera scans the camera list for the lens
 * facing stored in cameraId, picks a preview size and reports it to the callback, then opens the
 * device asynchronously. DeviceStateListener stores the opened device and queues further work on
 * the background handler. Opening, capture, pause, resume and stop all post tasks to that one
 * handler, so they run in the order they were posted on its thread. startBackgroundThread creates
 * the thread lazily and must run before any posting has effect, since every poster returns quietly
 * while handler is null.
 */
package app.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;

import androidx.annotation.Nullable;
import androidx.media3.common.f0_2;

import app.capture.CaptureController;
import dispatch.DispatchRunnable;
import log.Logger;
import decoding.StringDecoder;
import app.widget.PaintUtils;

import com.lanvitor.rtc.LVConstants;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

/**
 * Camera2 capturer. It shares handler, handlerThread, surfaceTexture, cameraId, width/height and
 * the callback with its superclass. The fields below hold the camera chosen by startCamera and the
 * device handed back by the open callback.
 */
@TargetApi(21)
public class Camera2Capturer extends Camera2CapturerProvider {
    /**
     * Assigned once in the static block and returned by getTag, so every log line from this class
     * and its listener carries the same tag.
     */
    public static final String TAG;
    /**
     * Camera id string from CameraManager that tryOpenCamera opens. startCamera sets it to the
     * first matching camera that supports the required output format. setFocus resets it to ""
     * when the lens changes.
     */
    public String selectedCameraId;
    /**
     * Target FPS ranges of the selected camera; null if the camera does not report them.
     * selectFpsRange chooses one of them.
     */
    public Range<Integer>[] fpsRanges;
    /**
     * Set in DeviceStateListener.onOpened. Together with captureSession, a non-null value makes
     * startCamera refuse to open another camera.
     */
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    /**
     * Overwritten for each camera startCamera inspects. After a search with no match, it holds the
     * characteristics of the last camera listed, not of a selected one.
     */
    public CameraCharacteristics characteristics;
    /**
     * Both overrides are empty, so captures using this callback report nothing back to the
     * capturer.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(@Nullable CameraCaptureSession session, @Nullable CaptureRequest request, @Nullable TotalCaptureResult result) {
        }

        @Override
        public void onCaptureProgressed(@Nullable CameraCaptureSession session, @Nullable CaptureRequest request, @Nullable CaptureResult partialResult) {
        }
    };

    static {
        // Strings are stored XOR-ed with a repeating key
        byte[] encoded = {};
        byte[] key = {-102, -19};
        for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Receives the asynchronous outcome of manager.openCamera in tryOpenCamera. The system invokes
     * it on the handler passed there.
     */
    public class DeviceStateListener extends CameraDevice.StateCallback {

        @Override
        public void onOpened(@Nullable CameraDevice camera) {
            byte[] encoded = {};
            byte[] key = {-125, -79};
            for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
            }
            Logger.info(Camera2Capturer.this.getTag(), new String(encoded, StandardCharsets.UTF_8));
            // The device must be stored before scheduleOpen, because the task it posts runs later
            // on the handler thread and reads this field.
            Camera2Capturer.this.cameraDevice = camera;
            Camera2Capturer.this.scheduleOpen();
        }

        /**
         * Only logs. cameraDevice keeps its old value, so startCamera still sees a device and will
         * not reopen until something else clears it.
         */
        @Override
        public void onDisconnected(@Nullable CameraDevice camera) {
            byte[] encoded = {};
            byte[] key = {0, -123};
            for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
            }
            Logger.info(Camera2Capturer.this.getTag(), new String(encoded, StandardCharsets.UTF_8));
        }

        @Override
        public void onError(@Nullable CameraDevice camera, int error) {
            byte[] encoded = {};
            byte[] key = {85, -7};
            for (int pos = 0, keyPos = 0; pos < 38; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
            }
            // The error code the system passes in is appended to the message before logging.
            Camera2Capturer.this.log(f0_2.g(new StringBuilder(), new String(encoded, StandardCharsets.UTF_8), error));
            Objects.requireNonNull(Camera2Capturer.this);
        }
    }

    /** Reports a failure of the camera's open or capture steps in the capturer's log. */
    public void handleError(String message) {
        log(message);
    }

    /**
     * Only forwards the context. The handler thread does not exist yet; startBackgroundThread must
     * run before capture calls do anything.
     */
    public Camera2Capturer(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Static entry point that needs no open device and no session. Otherwise it only logs both
     * values and returns. It picks the first camera whose LENS_FACING equals cameraId, supports
     * the output format below, and opens successfully. A camera that fails to open lets the loop
     * try the next one with the same facing.
     */
    public static void startCamera(Camera2Capturer capturer) {
        if (capturer.cameraDevice == null && capturer.captureSession == null) {
            CameraManager manager = (CameraManager) capturer.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (manager != null) {
                try {
                    for (String id : manager.getCameraIdList()) {
                        // A cameraId of -1 becomes 0, so an unset position falls back to
                        // LENS_FACING 0, which is the front lens.
                        if (capturer.cameraId == -1) {
                            capturer.cameraId = 0;
                        }
                        capturer.characteristics = manager.getCameraCharacteristics(id);
                        Integer facing = capturer.characteristics.get(CameraCharacteristics.LENS_FACING);
                        if (facing != null && facing.intValue() == capturer.cameraId) {
                            StreamConfigurationMap map = capturer.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                            // 35 is ImageFormat.YUV_420_888
                            if (map == null || !map.isOutputSupportedFor(35)) {
                                // A matching camera without this format ends the whole search, not
                                // just this iteration, so later cameras with the same facing are
                                // never tried.
                                return;
                            }
                            capturer.fpsRanges = capturer.characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                            capturer.selectedCameraId = id;
                            Size size = PreviewSizeFinder.chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), capturer.width, capturer.height);
                            // True only when both dimensions differ from the request. A request of
                            // 1280x720 that gets 1280x960 yields false, because the widths match.
                            boolean sizeChanged = capturer.width != size.getWidth() && capturer.height != size.getHeight();
                            capturer.previewWidth = size.getWidth();
                            capturer.previewHeight = size.getHeight();
                            Integer orientation = capturer.characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                            // A missing SENSOR_ORIENTATION is treated as 0 degrees.
                            capturer.sensorOrientation = orientation == null ? 0 : orientation.intValue();
                            StringBuilder builder = new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(capturer.selectedCameraId)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(capturer.cameraId)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(capturer.previewWidth)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(capturer.previewHeight)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(capturer.sensorOrientation)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            Range<Integer>[] ranges = capturer.fpsRanges;
                            capturer.log(builder.append(ranges != null && ranges.length > 0 ? Arrays.toString(ranges)
                                    : StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                            // The callback is cast to CaptureController, so any other Callback2
                            // implementation set here throws ClassCastException. The callback
                            // learns the size and orientation before the camera is opened.
                            CameraSource.Callback2 callback = capturer.callback;
                            if (callback != null) {
                                ((CaptureController) callback).onPreviewSizeSelected(sizeChanged, capturer.previewWidth,
                                        capturer.previewHeight, capturer.sensorOrientation);
                            }
                            // A true result only means the open request was issued. The device
                            // arrives later in DeviceStateListener.onOpened.
                            if (capturer.tryOpenCamera(manager)) {
                                return;
                            }
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    capturer.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    capturer.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        } else {
            capturer.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + capturer.cameraDevice
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + capturer.captureSession);
        }
    }

    /**
     * Returns null for a null or empty array. The first range with both bounds at least 15 is
     * taken. A later range replaces it only if both bounds lie within [15, 30] and its upper bound
     * is at least the current one. Example: [7,15], [15,15], [15,30], [30,30], [15,60] yields
     * [15,15], then [15,30], then [30,30]; [15,60] is skipped because 60 exceeds 30. If the first
     * qualifying range is [15,60], a later [15,30] cannot replace it, since 30 is below 60. When
     * nothing qualifies, the first array entry is returned.
     */
    public final Range<Integer> selectFpsRange(Range<Integer>[] supportFpsRanges) {
        Range<Integer> range = null;
        if (supportFpsRanges != null && supportFpsRanges.length != 0) {
            for (Range<Integer> item : supportFpsRanges) {
                Integer minFps = item.getLower();
                Integer maxFps = item.getUpper();
                if (range == null && minFps.intValue() >= 15 && maxFps.intValue() >= 15 || range != null
                        && minFps.intValue() <= 30 && maxFps.intValue() <= 30
                        && maxFps.intValue() >= range.getUpper().intValue() && minFps.intValue() >= 15) {
                    range = item;
                }
            }
            if (range == null) {
                range = supportFpsRanges[0];
            }
        }
        return range;
    }

    /**
     * Returning false, whether from the permission check or an access failure, lets startCamera
     * continue with the next camera in its loop.
     */
    public final boolean tryOpenCamera(CameraManager manager) {
        byte[] encoded = {};
        byte[] key = {6, 70};
        for (int pos = 0, keyPos = 0; pos < 27; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        log(new StringBuilder().append(new String(encoded, StandardCharsets.UTF_8)).append(manager).toString());
        if (Build.VERSION.SDK_INT >= 23) {
            byte[] permission = {};
            byte[] permissionKey = {1, -10};
            for (int pos = 0, keyPos = 0; pos < 25; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                permission[pos] ^= permissionKey[keyPos];
            }
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted. Any other value
            // aborts without calling openCamera, which would otherwise throw a SecurityException.
            if (this.context.checkSelfPermission(new String(permission, StandardCharsets.UTF_8)) != 0) {
                return false;
            }
        }
        try {
            // The listener's callbacks run on handler. If handler is null, the platform delivers
            // them on the calling thread's looper instead.
            manager.openCamera(selectedCameraId, new DeviceStateListener(), handler);
            return true;
        } catch (CameraAccessException c) {
            c.printStackTrace();
            byte[] message = {};
            byte[] messageKey = {77, -68};
            for (int pos = 0, keyPos = 0; pos < 22; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                message[pos] ^= messageKey[keyPos];
            }
            log(new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(c.getMessage()).toString());
            return false;
        }
    }

    @Override
    public void release() {
        byte[] encoded = {};
        byte[] key = {100, 18};
        for (int pos = 0, keyPos = 0; pos < 14; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        Logger.info(TAG, new String(encoded, StandardCharsets.UTF_8));
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // resume posts DispatchTask2 through pause and then CameraTask with argument 0, in that
        // order, on the same handler.
        resume();
    }

    @Override
    public boolean startCapture(boolean isXcode, SurfaceTexture surfaceTexture) {
        byte[] encoded = {};
        byte[] key = {-51, -12};
        for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        log(new StringBuilder().append(new String(encoded, StandardCharsets.UTF_8)).append(surfaceTexture).toString());
        if (this.handler != null && surfaceTexture != null) {
            this.handler.post(new DispatchRunnable(this, surfaceTexture, 16));
            scheduleOpen();
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        byte[] encoded = {};
        byte[] key = {-1, -46};
        for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        Logger.info(getTag(), new String(encoded, StandardCharsets.UTF_8));
        startBackgroundThread(true);
    }

    @Override
    public void pause() {
        byte[] encoded = {};
        byte[] key = {124, 14};
        for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        Logger.info(getTag(), new String(encoded, StandardCharsets.UTF_8));
        if (this.handler != null) {
            this.handler.post(new DispatchTask2(this, 0));
        }
    }

    @Override
    public void resume() {
        byte[] encoded = {};
        byte[] key = {32, 30};
        for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        Logger.info(getTag(), new String(encoded, StandardCharsets.UTF_8));
        pause();
        byte[] encoded2 = {};
        byte[] key2 = {-63, -53};
        for (int pos = 0, keyPos = 0; pos < 20; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            encoded2[pos] ^= key2[keyPos];
        }
        Logger.info(getTag(), new String(encoded2, StandardCharsets.UTF_8));
        if (this.handler != null) {
            this.handler.post(new CameraTask(this, 0));
        }
    }

    @Override
    public void setFocus(int cameraPosition, boolean needReStart) {
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {-44, 32};
        for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        builder.append(new String(encoded, StandardCharsets.UTF_8)).append(cameraPosition);
        byte[] encoded2 = {};
        byte[] key2 = {-92, -96};
        for (int pos = 0, keyPos = 0; pos < encoded2.length; pos++, keyPos++) {
            if (keyPos >= key2.length) {
                keyPos = 0;
            }
            encoded2[pos] ^= key2[keyPos];
        }
        log(PaintUtils.appendBoolean(builder, new String(encoded2, StandardCharsets.UTF_8), needReStart));
        LVConstants.LVRTCCameraPosition front = LVConstants.LVRTCCameraPosition.FRONT;
        if (cameraPosition != front.value() && cameraPosition != LVConstants.LVRTCCameraPosition.BACK.value()
                && cameraPosition != LVConstants.LVRTCCameraPosition.EXTERNAL.value()) {
            return;
        }
        // Map the position to a LENS_FACING value: 0 front, 1 back, 2 external (API 23+)
        int id;
        if (cameraPosition == front.value()) {
            id = 0;
        } else if (cameraPosition == LVConstants.LVRTCCameraPosition.BACK.value()) {
            id = 1;
        } else if (Build.VERSION.SDK_INT > 22) {
            id = 2;
        } else {
            id = 0;
        }
        // Selecting the lens that is already active changes nothing and skips any restart.
        if (id == this.cameraId) {
            return;
        }
        this.cameraId = id;
        this.selectedCameraId = "";
        // The restart order matters. resume tears down the current camera,
        // startBackgroundThread(false) keeps the stored texture and ensures the thread, and
        // startCapture reuses that texture to reopen. Without needReStart, only cameraId changes
        // and the new lens takes effect at the next startCamera.
        if (needReStart) {
            byte[] encoded3 = {};
            byte[] key3 = {99, -84};
            for (int pos = 0, keyPos = 0; pos < 21; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                encoded3[pos] ^= key3[keyPos];
            }
            Logger.info(getTag(), new String(encoded3, StandardCharsets.UTF_8));
            resume();
            startBackgroundThread(false);
            startCapture(false, surfaceTexture);
        }
    }

    @Override
    public void setExposure(int exposure, boolean needReStart) {
        byte[] encoded = {};
        byte[] key = {22, 44};
        for (int pos = 0, keyPos = 0; pos < encoded.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        log(f0_2.g(new StringBuilder(), new String(encoded, StandardCharsets.UTF_8), exposure));
    }

    /**
     * Called from startCapture and from onOpened; CameraTask with argument 1 runs on the handler
     * thread. Without a handler, the call only logs and posts nothing.
     */
    public final void scheduleOpen() {
        byte[] encoded = {};
        byte[] key = {-68, 7};
        for (int pos = 0, keyPos = 0; pos < 33; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
        }
        Logger.info(TAG, new String(encoded, StandardCharsets.UTF_8));
        if (this.handler == null) {
            return;
        }
        this.handler.post(new CameraTask(this, 1));
    }

    /**
     * The thread and handler are created only once, while handler is null; later calls reuse them.
     * A task is then posted on every call.
     */
    public final void startBackgroundThread(boolean clearTexture) {
        if (clearTexture) {
            this.surfaceTexture = null;
        }
        if (this.handler == null) {
            byte[] encoded = {};
            byte[] key = {19, 95};
            for (int pos = 0, keyPos = 0; pos < 18; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
            }
            this.handlerThread = new HandlerThread(new String(encoded, StandardCharsets.UTF_8));
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
        }
        if (this.handler != null) {
            this.handler.post(new com.lanvitor.rtc.d_2(this, 2));
        }
    }
}
