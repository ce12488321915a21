/*
 * Stand-in for the face SDK's HeartGestureDetector (sg.lorbenix.facesdk, a native SDK that no
 * registry serves): the hand model is remembered but not run, and no platform detector finds hand
 * gestures, so no heart gesture is ever found.
 */
package sg.lorbenix.facesdk;

import android.graphics.Rect;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class HeartGestureDetector {
    public final File model;
    public final int maxHands;

    public HeartGestureDetector(File model, int maxHands) {
        this.model = model;
        this.maxHands = maxHands;
    }

    public static HeartGestureDetector load(File model, int maxHands) throws IOException {
        return new HeartGestureDetector(model, maxHands);
    }

    public List<Rect> detect(int format, ByteBuffer data, int size, int width, int height, int stride,
                             boolean mirror, boolean flip, int degree) {
        return new ArrayList<>();
    }
}
