/*
 * Forwards the held surface to the renderer's onCameraSurfaceDestroyed, and does nothing if the
 * renderer is no longer available.
 */
package app.render;

import android.view.Surface;

/**
 * Hands the surface to the renderer.
 */
public class SurfaceAttachTask implements Runnable {

  public final RenderHandler rendererRef;
  public final Surface surface;

  public SurfaceAttachTask(RenderHandler handler, Surface surface) {
    this.rendererRef = handler;
    this.surface = surface;
  }

  @Override
  public void run() {
    final RenderCore renderer = rendererRef.owner.get();
    if (renderer != null) {
      renderer.onCameraSurfaceDestroyed(surface);
    }
  }
}
