package animation;

import android.view.View;

/**
 * Offsets a view from its place by the animated value, as ViewTranslateListener moves it; used
 * to slide a message in from its own width.
 */
public class ViewOffsetListener extends ViewTranslateListener {

    public ViewOffsetListener(View view, int axis) {
        super(view, axis);
    }
}
