/*
 * Handles a size change of the camera surface. It may rebuild the window surface, checks that the
 * surface is valid and makes it current, then records the new size and viewport and applies any
 * pending config. It also reports device info at most once per stored version and lazily builds
 * the texture program and full-frame object. An invalid or missing surface only logs and returns,
 * and a failed makeCurrent throws. A failure while preparing GL sends onError(-1) to the callback
 * (through the host's setInitError2) and returns early, leaving previewPaused untouched.
 */
package app.render;

import device.DeviceInfo;
import android.view.Surface;

import analytics.AnalyticsTracker;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;
import com.obleno.recordlib.service.glrecoder.gles.FullFrameDrawer;
import app.zoom.ZoomState;
import prefs.PreferenceManager;
import app.network.Reporter;

import java.util.Map;

/**
 * Handles a size change of the camera surface and prepares the GL state.
 */
public class SurfaceChangedTask implements Runnable {

  public final RenderHandler rendererRef;
  public final Surface surface;
  public final int width;
  public final int height;

  public SurfaceChangedTask(RenderHandler handler, Surface surface, int width, int height) {
    this.rendererRef = handler;
    this.surface = surface;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    final RenderCore renderer = rendererRef.owner.get();
    if (renderer != null) {
      Surface surface = this.surface;
      int width = this.width;
      int height = this.height;
      String prefix = "cameraSurfaceChanged(" + System.identityHashCode(surface)
          + ":" + width + "x" + height + ") Valid(" + (surface != null && surface.isValid()) + ")";
      renderer.log(prefix + " start");
      if (!renderer.initialized) {
        renderer.log("cameraSurfaceChanged called before init");
      } else {
        if (renderer.recreateSurface) {
          // The flag is cleared before the attempt, so a failed rebuild is not retried on the next
          // change.
          renderer.recreateSurface = false;
          if (!renderer.createScreenSurface(surface, true)) {
            renderer.log(prefix + " createScreenWindowSurface error!");
            return;
          }
        }
        EglHolder screenSurface = renderer.deviceSurface;
        if (screenSurface != null && screenSurface.hasSurface()) {
          if (renderer.deviceSurface.checkSurfaceValid() != 0) {
            renderer.log(prefix + " real device surface is Invalid!");
          } else {
            int makeCurrentResult = renderer.deviceSurface.makeCurrent();
            if (makeCurrentResult != 0) {
              int validateResult = renderer.deviceSurface.checkSurfaceValid();
              int glError = GlUtil.checkGlError("cameraSurfaceChanged - makeRealDeviceCurrent(" + makeCurrentResult + ")");
              renderer.log(prefix + " Unable to make screen window surface current - " + glError + ", "
                  + makeCurrentResult + ", " + validateResult + "!");
              throw new RuntimeException("Unable to make screen window surface current - " + glError + ", "
                  + makeCurrentResult + ", " + validateResult + "!");
            }
            renderer.setupGlState();
            boolean sizeChanged;
            // Negative sizes never overwrite the stored size. For example, a stored size of
            // 720x1280 and a new size of 1080x1920 set sizeChanged to true and mark a viewport of
            // (0, 0, 1080, 1920) dirty; getting 720x1280 again leaves both untouched.
            if (width >= 0 && height >= 0 && (width != renderer.viewWidth || height != renderer.viewHeight)) {
              renderer.viewWidth = width;
              renderer.viewHeight = height;
              sizeChanged = true;
            } else {
              sizeChanged = false;
            }
            if (sizeChanged && renderer.overlayPass != null) {
              OverlayState displayRenderer = renderer.overlayPass;
              float viewWidth = renderer.viewWidth;
              float viewHeight = renderer.viewHeight;
              displayRenderer.viewport.set(0.0F, 0.0F, viewWidth, viewHeight);
              displayRenderer.coordsDirty = true;
            }
            // Called on every change, not only when the size differs.
            renderer.clearDrawables();
            ZoomState pendingConfig = renderer.splitLayout;
            if (pendingConfig != null) {
              // splitLayout is applied on every change and is not cleared here.
              renderer.applyZoomState(pendingConfig);
            }
            // Report the device info once per stored version
            if (!DeviceInfo.reported) {
              // A stored version of 1 means an earlier run already sent the report, so only the
              // in-memory flag is set.
              if (PreferenceManager.getInstance().store.getInt("lmgles_device_info_version", 0) == 1) {
                DeviceInfo.reported = true;
              } else {
                synchronized (DeviceInfo.class) {
                  // Rechecked under the class lock so concurrent callers send at most one event.
                  // If collect() returns false, nothing is stored and the report is tried again on
                  // the next change.
                  if (!DeviceInfo.reported && DeviceInfo.collect()) {
                    Reporter.ReportHost listener = Reporter.host;
                    Map<String, String> info = DeviceInfo.info;
                    ((AnalyticsTracker) listener).trackEvent("lmgles_device_info", info, false, true, false);
                    PreferenceManager.getInstance().store.putInt("lmgles_device_info_version", 1);
                    DeviceInfo.reported = true;
                  }
                }
              }
            }
            try {
              int frameWidth = renderer.outputWidth;
              int frameHeight = renderer.outputHeight;
              // The texture coordinates use the frame size as both the source size and the target
              // size.
              renderer.texCoordBufferDefault = renderer.createTexCoords(frameWidth, frameHeight, frameWidth, frameHeight, false);
              if (renderer.textureProgram == null) {
                renderer.textureProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
              }
              if (renderer.textureDrawer == null) {
                renderer.textureDrawer = new FullFrameDrawer(renderer.textureProgram);
              }
            } catch (RuntimeException e) {
              e.printStackTrace();
              renderer.log(prefix + " prepareGl Error: " + e.getMessage());
              CameraEncoder callback = renderer.host;
              if (callback != null) {
                callback.setInitError2(-1);
              }
              return;
            }
            // Reached only after every step above has succeeded.
            renderer.previewPaused = false;
            renderer.log(prefix + " end");
          }
        } else {
          renderer.log(prefix + " no real device surface!");
        }
      }
    }
  }
}
