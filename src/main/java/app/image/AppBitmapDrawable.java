/*
 * The constructor hands the state's bitmap to BitmapDrawable, so state must not be null, and
 * getBitmap returns that same bitmap object.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

// 解码得到的位图包装成的 Drawable，State 里保存位图
public class AppBitmapDrawable extends BitmapDrawable {
    public final State state;

    public AppBitmapDrawable(Resources resources, State state) {
        super(resources, state.bitmap);
        this.state = state;
    }

    /**
     * Kept on the drawable so that a new drawable can later be built from the same bitmap.
     */
    public static class State {
        public final Bitmap bitmap;

        public State(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
