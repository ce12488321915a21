/*
 * The texts and bitmaps that fill an animation's named slots, set by the caller before the
 * ComposedDrawable that holds them is shown.
 */
package media.loader2;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class ImageComposer {
    public final Map<String, String> texts = new HashMap<>();
    public final Map<String, TextPaint> textPaints = new HashMap<>();
    public final Map<String, Bitmap> bitmaps = new HashMap<>();

    public void drawText(String text, TextPaint paint, String key) {
        texts.put(key, text);
        textPaints.put(key, paint);
    }

    public void drawBitmap(Bitmap bitmap, String key) {
        bitmaps.put(key, bitmap);
    }
}
