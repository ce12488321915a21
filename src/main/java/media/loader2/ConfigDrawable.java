/*
 * The drawable that an SVGA image view shows for a parsed animation (the ServiceConfig that
 * ImageLoader2 hands to its callback). It is part of the player stand-in: the player renders no
 * frames, so the drawable keeps the animation and its alpha and colour filter, and draws nothing
 * of its own.
 */
package media.loader2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ConfigDrawable extends Drawable {
    public final ServiceConfig videoItem;
    public int alpha = 255;
    public ColorFilter colorFilter;

    public ConfigDrawable(ServiceConfig videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
