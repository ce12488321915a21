package app.camera;

import android.view.Surface;

import ad.template.Template;
import app.audio4.OutputSurfaceProcessor;

public interface RenderLayer {
    void start();

    void stop();

    void setMirror(boolean mirrored);

    void setSurfaceSize(Surface surface, int viewWidth, int viewHeight);

    void setSurface(Surface surface);

    void setOutputSurface(Surface surface);

    void setRotation(int rotation);

    void setFacing(int facing);

    void setFilter(Template filter);

    void setDebug(boolean debug);

    void setVisible(boolean visible);

    void setEnabled(boolean isEnabled, int flag);

    void onFrame(int width, int height, boolean flag, OutputSurfaceProcessor processor);

    void release();
}
