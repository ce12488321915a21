/*
 * Forwards each frame signal from a SurfaceTexture to its renderer as a FrameData carrying the
 * renderer's current width, height and format plus the texture's timestamp.
 */
package app.camera;

import android.graphics.SurfaceTexture;

public class FrameListener implements SurfaceTexture.OnFrameAvailableListener {

    public final UnitySurfaceRenderer renderer;

    public FrameListener(final UnitySurfaceRenderer renderer){
        this.renderer = renderer;
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture st) {
        renderer.sendFrame(FrameData.create(renderer.width, renderer.height, renderer.format, st.getTimestamp(), 3));
    }
}
