package app.camera3;

import android.content.Context;

/**
 * Which camera a capture opens (id, facing, driver) and whom it reports to; major and minor are
 * the caller's mode and state. isValid() answers true when the config can not be used, and
 * callers refuse it then.
 */
public class SurfaceConfig implements Cloneable {
    public Context context;
    public PipelineListener listener;
    public int id;
    public int face;
    public int driver;
    public int major;
    public int minor;

    public boolean isValid() {
        return context == null || listener == null;
    }

    @Override
    public SurfaceConfig clone() {
        try {
            return (SurfaceConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
