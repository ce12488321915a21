/*
 * Groups overlay bitmaps, source and destination rectangles, a transform and an optional
 * BlockEncoder renderer, with ready and dirty flags; reset returns it to its empty state.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.capture2.VCallHostBridge;

public final class OverlayState {
    public final List<Bitmap> bitmaps = new ArrayList<>();
    public final RectF srcRect = new RectF(0, 0, 0, 0);
    public final RectF dstRect = new RectF(0, 0, 0, 0);
    public BlockEncoder renderer;

    public boolean ready = false;
    public boolean dirty = false;

    /**
     * Releases the renderer before nulling it so it is freed once; the rectangles and transform
     * are left as they are.
     */
    public void reset() {
        bitmaps.clear();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        ready = false;
        dirty = false;
    }

    public final VCallHostBridge transform = new VCallHostBridge();
}
