package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import app.camera.open.CameraOpener;
import app.camera.open.OpenCameraInfo;
import app.util3.ScreenUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Wraps the opened camera and manages the framing rectangle, the torch, the preview surface and
 * one-shot preview frame requests.
 */
public final class CameraManager2 {

    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MAX_FRAME_WIDTH = 1200;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_HEIGHT = 675;

    public final Context context;
    public final CameraConfig cameraConfig;
    public OpenCameraInfo cameraWrapper;
    public AutoFocusManager autoFocusManager;
    public Rect framingRect;
    public Rect framingRectInPreview;
    public boolean initialized;
    public boolean previewing;
    public int requestedWidth;
    public int requestedHeight;
    public final PreviewFrameCallback previewCallback;

    public CameraManager2(Context context) {
        this.context = context;
        this.cameraConfig = new CameraConfig(context);
        this.previewCallback = new PreviewFrameCallback(cameraConfig);
    }

    /** Closes the camera driver if still in use. */
    public synchronized void close() {
        if (cameraWrapper != null) {
            cameraWrapper.camera.release();
            cameraWrapper = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Calculates the framing rect: 5/8 of the screen in each direction, clamped to fixed limits,
     * centred horizontally and shifted up by 80dp.
     *
     * @return The rectangle to draw on screen in window coordinates, or null if the camera is not
     *         open or the screen resolution is not known yet.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (cameraWrapper == null) {
                return null;
            }
            Point screenResolution = cameraConfig.screenResolution;
            if (screenResolution == null) {
                // Screen resolution not known yet
                return null;
            }

            int width = screenResolution.x * 5 / 8;
            if (width < MIN_FRAME_WIDTH) {
                width = MIN_FRAME_WIDTH;
            } else if (width > MAX_FRAME_WIDTH) {
                width = MAX_FRAME_WIDTH;
            }
            int height = screenResolution.y * 5 / 8;
            if (height < MIN_FRAME_HEIGHT) {
                height = MIN_FRAME_HEIGHT;
            } else if (height > MAX_FRAME_HEIGHT) {
                height = MAX_FRAME_HEIGHT;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2 - ScreenUtils.dpToPixelsRounded(80.0F);
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRect;
    }

    /**
     * Opens the camera if needed, applies the configuration and attaches the preview surface.
     *
     */
    public synchronized void startPreview(SurfaceHolder holder) throws IOException {
        OpenCameraInfo theWrapper = cameraWrapper;
        if (theWrapper == null) {
            // Open the camera
            theWrapper = CameraOpener.openCamera(-1);
            if (theWrapper == null) {
                // Decode the obfuscated error message
                byte[] encoded = {};
                byte[] key = {-90, -44};
                int index = 0;
                int keyIndex = 0;
                while (index < 49) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                throw new IOException(new String(encoded, charset));
            }
            cameraWrapper = theWrapper;
        }

        if (!initialized) {
            initialized = true;

            cameraConfig.initFromCameraParameters(theWrapper);
            if (requestedWidth > 0 && requestedHeight > 0) {
                setManualFramingRect(requestedWidth, requestedHeight);
                requestedWidth = 0;
                requestedHeight = 0;
            }
        }

        Camera cameraObject = theWrapper.camera;
        Camera.Parameters parameters = cameraObject.getParameters();
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            cameraConfig.setDesiredCameraParameters(theWrapper, false);
        } catch (RuntimeException re) {
            // Decode obfuscated messages whose results are unused
            byte[] encoded = {};
            byte[] key = {120, -93};
            int index = 0;
            int keyIndex = 0;
            while (index < 69) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            byte[] encoded2 = {};
            byte[] key2 = {125, 46};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 34) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                encoded2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(encoded2, charset);
            // Reset:
            if (parametersFlattened != null) {
                parameters.unflatten(parametersFlattened);
                try {
                    cameraObject.setParameters(parameters);
                    cameraConfig.setDesiredCameraParameters(theWrapper, true);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                    byte[] encoded3 = {};
                    byte[] key3 = {-22, 16};
                    int index3 = 0;
                    int keyIndex3 = 0;
                    while (index3 < 59) {
                        if (keyIndex3 >= 2) {
                            keyIndex3 = 0;
                        }
                        encoded3[index3] ^= key3[keyIndex3];
                        index3++;
                        keyIndex3++;
                    }
                    new String(encoded3, charset);
                }
            }
        }
        cameraObject.setPreviewDisplay(holder);

    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (cameraWrapper != null && previewing) {
            cameraWrapper.camera.stopPreview();
            previewCallback.handler = null;
            previewCallback.messageWhat = 0;
            previewing = false;
        }
    }

    /**
     * Switches the torch, restarting auto focus around the change if it was running.
     *
     * @param newSetting if {@code true}, light should be turned on if currently off. And vice versa.
     */
    public synchronized void setTorch(boolean newSetting) {
        OpenCameraInfo theWrapper = cameraWrapper;
        if (theWrapper != null) {
            if (newSetting != cameraConfig.getTorchState(theWrapper.camera)) {
                boolean wasAutoFocusManager = autoFocusManager != null;
                if (wasAutoFocusManager) {
                    autoFocusManager.stop();
                    autoFocusManager = null;
                }
                Camera camera = theWrapper.camera;
                Camera.Parameters parameters = camera.getParameters();
                cameraConfig.setTorchParameters(parameters, newSetting, false);
                camera.setParameters(parameters);
                if (wasAutoFocusManager) {
                    autoFocusManager = new AutoFocusManager(context, theWrapper.camera);
                    autoFocusManager.start();
                }
            }
        }
    }

    /**
     * A single preview frame will be returned to the handler supplied. The data will arrive as byte[]
     * in the message.obj field, with width and height encoded as message.arg1 and message.arg2,
     * respectively.
     *
     * @param handler The handler to send the message to.
     * @param message The what field of the message to be sent.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        OpenCameraInfo theWrapper = cameraWrapper;
        if (theWrapper != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.messageWhat = message;
            theWrapper.camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Sets a framing rect of the given size, clipped to the screen and centred. If the camera is not
     * initialized yet, the size is stored and applied on initialization.
     *
     * @param width width in pixels to scan
     * @param height height in pixels to scan
     */
    public synchronized void setManualFramingRect(int width, int height) {
        if (initialized) {
            Point screenResolution = cameraConfig.screenResolution;
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            byte[] encoded = {};
            byte[] key = {124, -56};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            Objects.toString(framingRect);
            framingRectInPreview = null;
        } else {
            requestedWidth = width;
            requestedHeight = height;
        }
    }


}
