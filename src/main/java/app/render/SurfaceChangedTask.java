/*
 * Handles a size change of the camera surface. It may rebuild the window surface, checks that the
 * surface is valid and makes it current, then records the new size and viewport and applies any
 * pending config. It also reports device info at most once per stored version and lazily builds
 * the texture program and full-frame object. An invalid or missing surface only logs and returns,
 * and a failed makeCurrent throws. A failure while preparing GL sends onError(-1) to the callback
 * and returns early, leaving callback.pending untouched.
 */
package app.render;

import device.DeviceInfo;
import android.view.Surface;

import analytics.AnalyticsTracker;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;
import com.obleno.recordlib.service.glrecoder.gles.a_2;
import config.RenderConfig;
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
          if (!renderer.createScreenWindowSurface(surface, true)) {
            renderer.log(prefix + " createScreenWindowSurface error!");
            return;
          }
        }
        ScreenSurface screenSurface = renderer.screenSurface;
        if (screenSurface != null && screenSurface.hasSurface()) {
          if (renderer.screenSurface.validate() != 0) {
            renderer.log(prefix + " real device surface is Invalid!");
          } else {
            int makeCurrentResult = renderer.screenSurface.makeCurrent();
            if (makeCurrentResult != 0) {
              int validateResult = renderer.screenSurface.validate();
              int glError = GlUtil.checkGlError("cameraSurfaceChanged - makeRealDeviceCurrent(" + makeCurrentResult + ")");
              renderer.log(prefix + " Unable to make screen window surface current - " + glError + ", "
                  + makeCurrentResult + ", " + validateResult + "!");
              throw new RuntimeException("Unable to make screen window surface current - " + glError + ", "
                  + makeCurrentResult + ", " + validateResult + "!");
            }
            renderer.onSurfaceCurrent();
            boolean sizeChanged;
            // Negative sizes never overwrite the stored size. For example, a stored size of
            // 720x1280 and a new size of 1080x1920 set sizeChanged to true and mark a viewport of
            // (0, 0, 1080, 1920) dirty; getting 720x1280 again leaves both untouched.
            if (width >= 0 && height >= 0 && (width != renderer.surfaceWidth || height != renderer.surfaceHeight)) {
              renderer.surfaceWidth = width;
              renderer.surfaceHeight = height;
              sizeChanged = true;
            } else {
              sizeChanged = false;
            }
            if (sizeChanged && renderer.displayRenderer != null) {
              DisplayRenderer displayRenderer = renderer.displayRenderer;
              float viewWidth = renderer.surfaceWidth;
              float viewHeight = renderer.surfaceHeight;
              displayRenderer.viewport.set(0.0F, 0.0F, viewWidth, viewHeight);
              displayRenderer.viewportDirty = true;
            }
            // Called on every change, not only when the size differs.
            renderer.updateViewport();
            RenderConfig pendingConfig = renderer.pendingConfig;
            if (pendingConfig != null) {
              // pendingConfig is applied on every change and is not cleared here.
              renderer.applyConfig(pendingConfig);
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
                    Reporter.Listener listener = Reporter.listener;
                    Map<String, String> info = DeviceInfo.info;
                    ((AnalyticsTracker) listener).trackEvent("lmgles_device_info", info, false, true, false);
                    PreferenceManager.getInstance().store.putInt("lmgles_device_info_version", 1);
                    DeviceInfo.reported = true;
                  }
                }
              }
            }
            try {
              int frameWidth = renderer.frameWidth;
              int frameHeight = renderer.frameHeight;
              // The texture coordinates use the frame size as both the source size and the target
              // size.
              renderer.textureCoordBuffer = renderer.createTextureCoords(frameWidth, frameHeight, frameWidth, frameHeight, false);
              if (renderer.texProgram == null) {
                renderer.texProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
              }
              if (renderer.fullFrame == null) {
                renderer.fullFrame = new a_2(renderer.texProgram);
              }
            } catch (RuntimeException e) {
              e.printStackTrace();
              renderer.log(prefix + " prepareGl Error: " + e.getMessage());
              RenderCallback callback = renderer.callback;
              if (callback != null) {
                callback.onError(-1);
              }
              return;
            }
            // Reached only after every step above has succeeded.
            renderer.callback.pending = false;
            renderer.log(prefix + " end");
          }
        } else {
          renderer.log(prefix + " no real device surface!");
        }
      }
    }
  }
}
