/*
 * Tears down the screen window surface of a camera surface that went away, on the render thread;
 * does nothing once the renderer is gone.
 */
package app.render;

import android.view.Surface;

/**
 * Releases the screen window surface for a destroyed camera surface.
 */
public class SurfaceDestroyedTask implements Runnable {

  public final RenderHandler rendererRef;
  public final Surface surface;

  public SurfaceDestroyedTask(RenderHandler handler, Surface surface) {
    this.rendererRef = handler;
    this.surface = surface;
  }

  @Override
  public void run() {
    RenderCore renderer = rendererRef.owner.get();
    if (renderer != null) {
      renderer.onCameraSurfaceDestroyed(surface);
    }
  }
}
