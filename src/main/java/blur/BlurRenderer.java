/*
 * Implements BlurAlgorithm with a box blur in plain Java: a horizontal pass writes into a buffer,
 * then a vertical pass writes back, each averaging all four channels over a window of 2r+1 pixels
 * that is cut short at the edges. The work grows with width times height times radius.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;

import app.ui.blur.BlurAlgorithm;

// 纯 Java 的模糊：横竖两遍盒式模糊，在缩小 8 倍的图上进行
public class BlurRenderer implements BlurAlgorithm {
    public final Context context;

    public BlurRenderer(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        // The radius is rounded and kept at 1 or more, so 0.3 gives a window of three pixels.
        int r = Math.max(1, Math.round(radius));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, buffer, width, height, r, true);
        boxBlur(buffer, pixels, width, height, r, false);
        // setPixels needs a mutable bitmap, so an immutable input is copied and the copy is
        // returned in its place.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // Near an edge the window is clipped: at i=0 with r=2 only k=0..2 are summed, so
                // count is 3 and the average uses three pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0..255, since opaque pixels have the sign
                    // bit set.
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                    count++;
                }
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }

    @Override
    public float scaleFactor() {
        return 8f;
    }

    @Override
    public void destroy() {
    }
}
