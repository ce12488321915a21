/*
 * Maps a rectangle given in a video's own pixel coordinates onto a view that shows that video
 * scaled to fill it and centred, cropping the overflow. A single shared instance keeps the latest
 * result for each of two sides: calculateRects computes one rectangle and stores it by slot, and
 * callers read leftRect or rightRect afterwards.
 */
package app.vcall.net;

import android.graphics.Rect;

public class BeamLayoutHelper {

    public static final Object lock = new Object();
    public static BeamLayoutHelper instance;

    public Rect leftRect;
    public Rect rightRect;
    public boolean enabled;

    /**
     * Creates the instance lazily under lock, so concurrent first calls still share one object.
     */
    public static BeamLayoutHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new BeamLayoutHelper();
            }
            return instance;
        }
    }

    public void calculateRects(int slot, int top, int left, int width, int height,
                               int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        // A zero or negative size leaves both stored rectangles unchanged, which also keeps the
        // divisions below from dividing by zero.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        Rect rect = new Rect();
        float videoAspect = (videoHeight * 1.0f) / videoWidth;
        int scaledVideoHeight = Math.round(viewWidth * videoAspect);
        int scaledVideoWidth = Math.round(viewHeight / videoAspect);

        boolean fitByWidth;
        float factor;

        // Example: video 640x480 in a 1080x1920 view gives an aspect of 0.75, a scaled height of
        // 810 and a scaled width of 2560. 810 is not above 1939 and 2560 is above 1090, so it fits
        // by height with factor 1920/480 = 4.
        if (scaledVideoHeight > (int) (viewHeight * 1.01) || scaledVideoWidth <= (int) (viewWidth * 1.01)) {
            // Fit by width
            factor = (viewWidth * 1.0f) / videoWidth;
            fitByWidth = true;
        } else {
            // Fit by height
            factor = (viewHeight * 1.0f) / videoHeight;
            fitByWidth = false;
        }

        rect.top = Math.round(top * factor);
        rect.left = Math.round(left * factor);
        rect.bottom = Math.round(factor * (top + height));
        rect.right = Math.round(factor * (left + width));

        // With the example factor 4, the width overflow is (2560 - 1080) / 2 = 740, which is
        // shifted off left and right to centre the crop. Factors at or below 1.01 get no shift.
        if (factor > 1.01) {
            if (!fitByWidth) {
                int offset = (scaledVideoWidth - viewWidth) / 2;
                rect.left -= offset;
                rect.right -= offset;
            } else {
                int offset = (scaledVideoHeight - viewHeight) / 2;
                rect.top -= offset;
                rect.bottom -= offset;
            }
        }

        // Slot 0 writes leftRect and any other value, negative included, writes rightRect. Each
        // call stores a new Rect object.
        if (slot == 0) {
            leftRect = rect;
        } else {
            rightRect = rect;
        }
    }
}
