/*
 * Stand-in for the LMGLKit effect renderer (an OpenGL engine that is not served by any registry).
 * It renders nothing: calls that would need the GL device answer with an error code, so the
 * app's effect code runs and takes its no-effect path.
 */
package com.lorbenix.lmglkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

public class LMGLKitSurfaceView extends SurfaceView {

    public interface LMGLKitViewListener {
        void onLMGLKitViewCreated(Surface surface, int state, int msg);

        void onLMGLKitViewChanged(Surface surface, int state, int msg);

        void onLMGLKitViewDestroyed(Surface surface);
    }

    public interface LMGLKitSurfaceViewTouchListener {
        void onLMGLKitSurfaceViewTouchDown(LMGLKitSurfaceView view, float x, float y);

        void onLMGLKitSurfaceViewTouchMove(LMGLKitSurfaceView view, float x, float y);

        void onLMGLKitSurfaceViewTouchUp(LMGLKitSurfaceView view, float x, float y);

        void onLMGLKitSurfaceViewTouchCancel(LMGLKitSurfaceView view, float x, float y);
    }

    public LMGLKitSurfaceView(Context context) {
        super(context);
    }

    public LMGLKitSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
