/*
 * Builds the screen window surface for a newly created camera surface and does nothing once the
 * renderer is gone; before init it only logs that fact and still proceeds.
 */
package app.render;

import android.view.Surface;

/**
 * Creates the screen window surface for a new camera surface.
 */
public class SurfaceCreatedTask implements Runnable {

  public final RenderHandler rendererRef;
  public final Surface surface;

  public SurfaceCreatedTask(RenderHandler handler, Surface surface) {
    this.rendererRef = handler;
    this.surface = surface;
  }

  @Override
  public void run() {
    final RenderCore renderer = rendererRef.owner.get();
    if (renderer != null) {
      Surface surface = this.surface;
      String prefix = "cameraSurfaceCreated(" + System.identityHashCode(surface)
          + ") Valid(" + (surface != null && surface.isValid()) + ")";
      renderer.log(prefix + " start");
      if (!renderer.initialized) {
        renderer.log("cameraSurfaceCreated called before init");
      }
      boolean created = renderer.createScreenSurface(surface, true);
      // makeCurrent runs only inside this log message and only when creation succeeded; otherwise
      // -1 is logged.
      renderer.log(prefix + " end(" + created + "," + (created ? renderer.deviceSurface.makeCurrent() : -1) + ")");
    }
  }
}
