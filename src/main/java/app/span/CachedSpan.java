package app.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

// An image span that builds its drawable from the bitmap once and reuses it on every draw.
public class CachedSpan extends ImageSpan {
    private Drawable cachedDrawable;

    public CachedSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    @Override
    public Drawable getDrawable() {
        if (cachedDrawable == null) {
            cachedDrawable = super.getDrawable();
        }
        return cachedDrawable;
    }
}
