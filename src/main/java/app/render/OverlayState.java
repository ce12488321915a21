/*
 * Groups overlay bitmaps, viewport and crop rectangles, vertex and texture coordinates and an
 * optional BlockEncoder texture, with texture and coordinate dirty flags; release returns it to
 * its empty state.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import geometry.CoordPair;

public final class OverlayState {
    public final List<Bitmap> bitmaps = new ArrayList<>();
    public final RectF viewport = new RectF(0, 0, 0, 0);
    public final RectF cropRect = new RectF(0, 0, 0, 0);
    public BlockEncoder texture;

    public boolean textureDirty = false;
    public boolean coordsDirty = false;

    /**
     * Releases the texture before nulling it so it is freed once; the rectangles and coordinates
     * are left as they are.
     */
    public void release() {
        bitmaps.clear();
        if (texture != null) {
            texture.release();
            texture = null;
        }
        textureDirty = false;
        coordsDirty = false;
    }

    /**
     * first holds the vertex quad (-1, 1, 1, -1), second the texture quad (0, 0, 1, 1).
     */
    public final CoordPair coords = new CoordPair(quad(-1.0f, 1.0f, 1.0f, -1.0f), quad(0.0f, 0.0f, 1.0f, 1.0f));

    private static QuadVertices quad(float l, float t, float r, float b) {
        QuadVertices vertices = new QuadVertices();
        vertices.setBounds(l, t, r, b);
        return vertices;
    }
}
