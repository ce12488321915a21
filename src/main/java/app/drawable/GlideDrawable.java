package app.drawable;

import android.graphics.drawable.Drawable;

/** What a decoded image becomes for display: a still bitmap drawable or an animated GIF drawable. */
public abstract class GlideDrawable extends Drawable {
}
