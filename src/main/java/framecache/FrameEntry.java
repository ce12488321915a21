package framecache;

import android.graphics.Bitmap;

/**
 * One cached frame: its bitmap, and the one shown in its place while it has none.
 */
public class FrameEntry {
    public Bitmap bitmap;
    public Bitmap fallbackBitmap;

    public FrameEntry(Bitmap bitmap, Bitmap fallbackBitmap) {
        this.bitmap = bitmap;
        this.fallbackBitmap = fallbackBitmap;
    }
}
