package app.camera3;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * What a capture is to give: size, frame rate and pixel codec, and where frames go — into buffers
 * handed to the queue (mode A) or onto a surface (mode B). isValid() answers true when the spec
 * can not be used, and callers refuse it then.
 */
public class SurfaceSpec implements Cloneable {
    public static final int MODE_A = 1;
    public static final int MODE_B = 2;

    public Context context;
    public int mode;
    public boolean enabled = true;
    public int width;
    public int height;
    public int fps;
    public int codec;
    public boolean ready;
    public SurfaceHolder surface;
    public SurfaceCallback callback;
    public FpsSelector output;
    public FrameQueue queue;

    public boolean isModeA() {
        return mode == MODE_A;
    }

    public boolean isModeB() {
        return mode == MODE_B;
    }

    public boolean isValid() {
        return width <= 0 || height <= 0 || fps <= 0 || !(isModeA() || isModeB());
    }

    @Override
    public SurfaceSpec clone() {
        try {
            return (SurfaceSpec) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
