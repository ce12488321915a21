/*
 * Declares a SurfaceView subclass that adds nothing beyond the inflation constructor it passes
 * straight to the parent.
 */
package app.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class PlainSurfaceView extends SurfaceView {
    public PlainSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
