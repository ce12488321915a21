package layer;

import android.graphics.Canvas;

/** What draws a blur view's background: draws on the view's canvas, can pause its updates, and frees its buffers. */
public interface DrawLayer {
    /** Draws the blurred background; false when the view should draw nothing of it. */
    boolean draw(Canvas canvas);

    /** With lazy true the blur stops following the content until it is set false again. */
    DrawLayer setLazy(boolean lazy);

    void release();

    void destroy();
}
