/*
 * Runs on the decode thread's looper and turns each camera preview frame into a ZXing decode
 * attempt. For a frame message it rotates the bytes and crops them to the framing rectangle mapped
 * into preview coordinates. It then decodes with a MultiFormatReader configured from the given
 * hints and posts either a success message, carrying the Result and a JPEG thumbnail, or a failure
 * message to the host fragment's handler. A quit message stops the loop.
 */
package app.ui.finish;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.analytics.Logger2;
import app.scan.ScanFragment;

import camera.CameraConfig;
import camera.CameraManager2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.plusme.live.R;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class DecodeHandler extends Handler {

    public final ScanFragment host;
    public final MultiFormatReader reader;
    /**
     * Cleared by the quit message; from then on every message, including frames already queued, is
     * ignored.
     */
    public boolean running = true;

    public DecodeHandler(ScanFragment host, Map<DecodeHintType,Object> hints) {
        this.reader = new MultiFormatReader();
        this.reader.setHints(hints);
        this.host = host;
    }

    @Override
    public void handleMessage(Message message) {
        if (message == null || !running) {
            return;
        }
        int what = message.what;
        // arg1 and arg2 carry the frame's width and height as captured, before rotation.
        if (what == R.id.bfj) {
            byte[] data = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;

            //needs to rotate 90 degrees
            try {
                // Clockwise rotation: pixel (x, y) moves to row x, column height - 1 - y. With
                // width 4 and height 3, pixel (1, 0) at index 1 lands at 1*3 + 3 - 0 - 1 = 5. Only
                // width*height bytes are moved, and any further bytes of the new buffer stay zero.
                byte[] rotatedData = new byte[data.length];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        rotatedData[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                // The new buffer and the swapped sizes are taken only after the loop completes. If
                // the loop throws, the frame is decoded unrotated with its original sizes.
                data = rotatedData;
                int temp = width;
                width = height;
                height = temp;
            } catch (Exception e) {
                e.printStackTrace();
            }

            CameraManager2 cameraManager = host.cameraManager;
            if (cameraManager != null) {
                Rect cropRect;
                // maps the framing rect from screen to preview coordinates, cached once computed
                synchronized (cameraManager) {
                    // Holding the camera manager's lock keeps two callers from computing and
                    // caching the rectangle at once.
                    cropRect = cameraManager.framingRectInPreview;
                    if (cropRect == null) {
                        Rect framingRect = cameraManager.getFramingRect();
                        if (framingRect != null) {
                            Rect rect = new Rect(framingRect);
                            CameraConfig config = cameraManager.cameraConfig;
                            Point cameraResolution = config.cameraResolution;
                            Point screenResolution = config.screenResolution;
                            if (cameraResolution != null && screenResolution != null) {
                                // Screen x scales by preview y because the frame was rotated. With
                                // screen 720x1280 and camera 1920x1080, left 180 becomes
                                // 180*1080/720 = 270 and top 320 becomes 320*1920/1280 = 480, with
                                // integer division truncating.
                                rect.left = rect.left * cameraResolution.y / screenResolution.x;
                                rect.right = rect.right * cameraResolution.y / screenResolution.x;
                                rect.top = rect.top * cameraResolution.x / screenResolution.y;
                                rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
                                // Cached only when both resolutions are known. Otherwise cropRect
                                // stays null, this frame is not decoded and is reported as a
                                // failure, and the next frame tries again.
                                cameraManager.framingRectInPreview = rect;
                                cropRect = rect;
                            }
                        }
                    }
                }

                PlanarYUVLuminanceSource luminanceSource = cropRect == null ? null
                        : new PlanarYUVLuminanceSource(data, width, height, cropRect.left, cropRect.top,
                        cropRect.width(), cropRect.height(), false);
                Result rawResult = null;
                if (luminanceSource != null) {
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                    try {
                        // A ReaderException means no code was found and is not logged, while other
                        // errors are logged. reset runs in every case so reader state from this
                        // frame does not carry into the next.
                        rawResult = reader.decodeWithState(bitmap);
                    } catch (ReaderException re) {
                    } catch (Exception e) {
                        Logger2.logMessage(decodeString(new byte[]{}, 13, new byte[]{-16, 105}), decodeString(new byte[]{}, 18, new byte[]{-64, -112}) + e.getMessage(), true);
                    } finally {
                        reader.reset();
                    }
                }

                Handler resultHandler = host.handler;
                // A success is sent only when the host has a handler. A missing crop or an empty
                // decode sends the failure message instead, and with no camera manager nothing is
                // sent at all.
                if (rawResult != null) {
                    if (resultHandler != null) {
                        Message bfl = Message.obtain(resultHandler, R.id.bfl, rawResult);
                        Bundle bundle = new Bundle();
                        // The thumbnail comes from the cropped area and is compressed to JPEG at
                        // quality 50. It is stored with the ratio of thumbnail width to crop
                        // width; a 400-pixel crop with a 200-pixel thumbnail gives 0.5.
                        int[] pixels = luminanceSource.renderThumbnail();
                        int sWidth = luminanceSource.getThumbnailWidth();
                        Bitmap sBitmap = Bitmap.createBitmap(pixels, 0, sWidth, sWidth, luminanceSource.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        sBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        bundle.putByteArray(decodeString(new byte[]{}, 14, new byte[]{111, -12}), stream.toByteArray());
                        bundle.putFloat(decodeString(new byte[]{}, 21, new byte[]{7, 28}), (float) sWidth / luminanceSource.getWidth());
                        bfl.setData(bundle);
                        bfl.sendToTarget();
                    }
                }
                else if (resultHandler != null) {
                    Message bfk = Message.obtain(resultHandler, R.id.bfk);
                    bfk.sendToTarget();
                }
            }
        } else if (what == R.id.hwz) {
            // Quitting the looper lets DecodeThread.run return, and clearing running makes any
            // later dispatch a no-op.
            running = false;
            Looper.myLooper().quit();
        }
    }

    // XORs the first length bytes of data in place with the repeating key and reads them as UTF-8
    private static String decodeString(byte[] data, int length, byte[] key) {
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
