// Stand-in for the vvmedia gift-animation runtime (com.vvmedia.vvmedia.runtime), a native renderer
// that no registry serves: it packs the logo matrices, checks that the animation file is there,
// keeps the listener and the logos it is given, and renders no frames, so a played animation ends
// at once with a finish event on the main thread.
package com.vvmedia.vvmedia.runtime;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class VVGiftPlayerRuntime {
    // Seven floats a matrix row.
    private static final int MATRIX_ROW_BYTES = 7 * 4;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Bitmap> logoImages = new HashMap<>();
    private static String logPath;
    private static b_2 listener;
    private static String playFile;

    // The player's event listener: an event type of 0 is the animation's end, any other an error.
    public interface b_2 {
        void a(int eventType, int livePeriod, float logoPositionX, int logoX, float logoScaleX, float logoScaleY,
               int logoShowTime, int logoHideTime, boolean enableLoop, boolean enableRotation);
    }

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static boolean isValidDevice() {
        return true;
    }

    public static byte[] allocMatrixBuffer(int rows) {
        return rows > 0 ? new byte[rows * MATRIX_ROW_BYTES] : null;
    }

    public static int fillMatrixData(byte[] buffer, int row, float a, float b, float c, float d, float e, float f, float g) {
        if (buffer == null || row < 0 || (row + 1) * MATRIX_ROW_BYTES > buffer.length) {
            return -1;
        }
        ByteBuffer.wrap(buffer, row * MATRIX_ROW_BYTES, MATRIX_ROW_BYTES).order(ByteOrder.LITTLE_ENDIAN)
                .putFloat(a).putFloat(b).putFloat(c).putFloat(d).putFloat(e).putFloat(f).putFloat(g);
        return 0;
    }

    public static int initializeWrapper(boolean enabled, String playFilePath, boolean hardwareDecode,
                                        String anchorFilePath, boolean anchorHardwareDecode, String key, b_2 playerListener) {
        if (!enabled || TextUtils.isEmpty(playFilePath) || !new File(playFilePath).isFile()) {
            return -1;
        }
        playFile = playFilePath;
        listener = playerListener;
        return 0;
    }

    public static void setRendererLayoutParams(int frameCount, float startScale, float endScale, int endFrame, float speed) {
    }

    public static int setLogoMatrix(String key, int columns, int rows, int width, int height, int frameCount, byte[] matrix) {
        return playFile == null || matrix == null || matrix.length < frameCount * MATRIX_ROW_BYTES ? -1 : 0;
    }

    public static int setLogoImage(String key, Bitmap image, int mode) {
        if (playFile == null || image == null) {
            return -1;
        }
        logoImages.put(key, image);
        return 0;
    }

    public static int playWrapper() {
        final b_2 target = listener;
        if (playFile == null || target == null) {
            return -1;
        }
        handler.post(() -> target.a(0, 0, 0f, 0, 0f, 0f, 0, 0, false, false));
        return 0;
    }

    public static void releaseWrapper() {
        handler.removeCallbacksAndMessages(null);
        playFile = null;
        listener = null;
        logoImages.clear();
    }
}
