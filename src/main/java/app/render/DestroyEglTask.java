/*
 * Tears down everything the renderer owns, in dependency order. The screen window surface is made
 * current first, or the virtual surface when that fails, so GL deletes reach the right context. Then filters, listed resources, the frame
 * processor, caches, textures, programs, offscreen buffers and the effect renderer are released,
 * followed by the window surface and finally the EGL core itself. Each owned field is released
 * once and then nulled, so fields that were never created are simply skipped. Clearing the
 * host and the initialized flag at the end makes later surface tasks log that they ran before
 * init.
 */
package app.render;

import com.beldetia.common.apisex.DualStoreCache;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;
import com.obleno.recordlib.service.glrecoder.gles.FullFrameDrawer;

import app.audio4.OutputSurfaceProcessor;
import app.facetrack.CameraController;
import app.texture.TextureCache;
import egl.EglCore;
import egl.EglSurface;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Releases the renderer's GL and EGL resources.
 */
public class DestroyEglTask implements Runnable {

  public final RenderCore renderer;

  public DestroyEglTask(RenderHandler handler, RenderCore renderer) {
    this.renderer = renderer;
  }

  @Override
  public void run() {
    renderer.log("destroy begin EGL(" + System.identityHashCode(renderer.eglCore) + ")");
    EglHolder screenSurface = renderer.deviceSurface;
    int makeCurrentResult = -1;
    int attachResult;
    if (screenSurface != null) {
      attachResult = screenSurface.makeCurrent();
      // The virtual surface is tried only when the window surface can't be made current. If it
      // then fails, the exception aborts the whole teardown before anything is released, so every
      // field stays intact.
      if (attachResult != 0) {
        makeCurrentResult = renderer.deviceSurface.makeCurrentDummy();
        if (makeCurrentResult != 0) {
          throw new RuntimeException("Unable to make screen window surface current("
              + attachResult + "," + makeCurrentResult + ")");
        }
      }
    } else {
      attachResult = -1;
    }
    renderer.log("destroy - attach Device(" + attachResult + "," + makeCurrentResult + ")");
    renderer.releaseOverlay();
    LayerManager resources = renderer.drawableStage;
    if (!resources.slots.isEmpty()) {
      for (int index = 0; index < resources.slots.size(); index++) {
        resources.slots.get(index).release();
      }
      resources.slots.clear();
    }
    OutputSurfaceProcessor frameProcessor = renderer.mediaProcessor;
    if (frameProcessor != null) {
      frameProcessor.processorStop();
      renderer.mediaProcessor = null;
    }
    // Both timestamps go back to zero so a later session starts its timing afresh.
    renderer.lastProcessedFrameNs = 0L;
    renderer.encodeTimestampNs = 0L;
    DualStoreCache dualStoreCache = renderer.recorder;
    if (dualStoreCache != null) {
      dualStoreCache.release();
      renderer.recorder = null;
    }
    renderer.releaseCamera();
    if (renderer.glProgram != null) {
      renderer.glProgram.release();
      renderer.glProgram = null;
    }
    if (renderer.overlayPass != null) {
      renderer.overlayPass.release();
      renderer.overlayPass = null;
    }
    EglSurface auxBuffer = renderer.displaySurface;
    if (auxBuffer != null) {
      auxBuffer.release();
      renderer.displaySurface = null;
    }
    EglSurface offscreenBuffer = renderer.encoderSurface;
    if (offscreenBuffer != null) {
      offscreenBuffer.release();
      renderer.encoderSurface = null;
    }
    FloatBuffer vertexBuffer = renderer.vertexBuffer;
    if (vertexBuffer != null) {
      ((Buffer) vertexBuffer).clear();
      renderer.vertexBuffer = null;
    }
    FloatBuffer textureCoordBuffer = renderer.texCoordBufferDefault;
    if (textureCoordBuffer != null) {
      ((Buffer) textureCoordBuffer).clear();
      renderer.texCoordBufferDefault = null;
    }
    CameraController effectRenderer = renderer.stickerEffect;
    if (effectRenderer != null) {
      effectRenderer.onDestroy();
      renderer.stickerEffect = null;
    }
    TextureCache.Holder.INSTANCE.clearCache();
    renderer.onCameraSurfaceDestroyed(null);
    FullFrameDrawer fullFrame = renderer.textureDrawer;
    if (fullFrame != null) {
      Texture2dProgram program = fullFrame.program;
      if (program != null) {
        program.b();
        fullFrame.program = null;
      }
      renderer.textureDrawer = null;
    }
    renderer.textureProgram = null;
    renderer.previewFrame = null;
    EglHolder screen = renderer.deviceSurface;
    if (screen != null) {
      screen.releaseSurface();
      EglCore screenEglCore = screen.eglCore;
      if (screenEglCore != null) {
        // getAndSet(null) takes the window out of the shared reference, so it is released at most
        // once. The context is unbound just before the release.
        EglSurface window = screen.surfaceRef.getAndSet(null);
        if (window != null) {
          screenEglCore.makeNothingCurrent();
          window.release();
        }
      }
      screen.eglCore = null;
      renderer.deviceSurface = null;
    }
    EglCore eglCore = renderer.eglCore;
    if (eglCore != null) {
      // The context is unbound before release so this thread no longer holds it when the core is
      // destroyed.
      eglCore.makeNothingCurrent();
      renderer.eglCore.release();
      renderer.eglCore = null;
    }
    renderer.host = null;
    renderer.initialized = false;
    renderer.log("destroy end");
  }
}
