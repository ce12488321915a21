/*
 * Stand-in for the camera preview renderer (a renderer part): a frame renderer that hands on the
 * handler of its render thread, to which the live room posts filter changes.
 */
package render;

import app.render.FrameRenderer;
import app.render.RenderHandler;

public class CameraRenderer extends FrameRenderer {
    public RenderHandler handler;

    public RenderHandler getHandler() {
        return handler;
    }
}
