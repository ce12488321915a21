/*
 * Tears down everything the renderer owns, in dependency order. The screen window surface is made
 * current first so GL deletes reach the right context. Then filters, listed resources, the frame
 * processor, caches, textures, programs, offscreen buffers and the effect renderer are released,
 * followed by the window surface and finally the EGL core itself. Each owned field is released
 * once and then nulled, so fields that were never created are simply skipped. Clearing the
 * callback and the initialized flag at the end makes later surface tasks log that they ran before
 * init.
 */
package app.render;

import com.beldetia.common.apisex.DualStoreCache;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;
import com.obleno.recordlib.service.glrecoder.gles.a_2;

import effect.EffectRenderer;
import egl.EglCore;
import offscreen.OffscreenBuffer;
import shared.SharedResources;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import com.obleno.recordlib.service.model.processor.FrameProcessor;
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
    ScreenSurface screenSurface = renderer.screenSurface;
    int makeCurrentResult = -1;
    int attachResult;
    if (screenSurface != null) {
      attachResult = screenSurface.attachDevice();
      // makeCurrent is attempted only when attachDevice returns nonzero. If it then fails, the
      // exception aborts the whole teardown before anything is released, so every field stays
      // intact.
      if (attachResult != 0) {
        makeCurrentResult = renderer.screenSurface.makeCurrent();
        if (makeCurrentResult != 0) {
          throw new RuntimeException("Unable to make screen window surface current("
              + attachResult + "," + makeCurrentResult + ")");
        }
      }
    } else {
      attachResult = -1;
    }
    renderer.log("destroy - attach Device(" + attachResult + "," + makeCurrentResult + ")");
    renderer.releaseFilters();
    ResourceList resources = renderer.resources;
    if (!resources.items.isEmpty()) {
      for (int index = 0; index < resources.items.size(); index++) {
        resources.items.get(index).release();
      }
      resources.items.clear();
    }
    FrameProcessor frameProcessor = renderer.frameProcessor;
    if (frameProcessor != null) {
      frameProcessor.release();
      renderer.frameProcessor = null;
    }
    // Both timestamps go back to zero so a later session starts its timing afresh.
    renderer.firstTimestamp = 0L;
    renderer.lastTimestamp = 0L;
    DualStoreCache dualStoreCache = renderer.dualStoreCache;
    if (dualStoreCache != null) {
      dualStoreCache.release();
      renderer.dualStoreCache = null;
    }
    renderer.releaseTextures();
    if (renderer.drawProgram != null) {
      renderer.drawProgram.release();
      renderer.drawProgram = null;
    }
    if (renderer.displayRenderer != null) {
      renderer.displayRenderer.release();
      renderer.displayRenderer = null;
    }
    OffscreenBuffer auxBuffer = renderer.auxOffscreenBuffer;
    if (auxBuffer != null) {
      auxBuffer.release();
      renderer.auxOffscreenBuffer = null;
    }
    OffscreenBuffer offscreenBuffer = renderer.offscreenBuffer;
    if (offscreenBuffer != null) {
      offscreenBuffer.release();
      renderer.offscreenBuffer = null;
    }
    FloatBuffer vertexBuffer = renderer.vertexBuffer;
    if (vertexBuffer != null) {
      ((Buffer) vertexBuffer).clear();
      renderer.vertexBuffer = null;
    }
    FloatBuffer textureCoordBuffer = renderer.textureCoordBuffer;
    if (textureCoordBuffer != null) {
      ((Buffer) textureCoordBuffer).clear();
      renderer.textureCoordBuffer = null;
    }
    EffectRenderer effectRenderer = renderer.effectRenderer;
    if (effectRenderer != null) {
      effectRenderer.onDestroy();
      renderer.effectRenderer = null;
    }
    SharedResources.Holder.INSTANCE.release();
    renderer.onCameraSurfaceDestroyed(null);
    a_2 fullFrame = renderer.fullFrame;
    if (fullFrame != null) {
      Texture2dProgram program = fullFrame.e;
      if (program != null) {
        program.b();
        fullFrame.e = null;
      }
      renderer.fullFrame = null;
    }
    renderer.texProgram = null;
    renderer.pendingFrame = null;
    ScreenSurface screen = renderer.screenSurface;
    if (screen != null) {
      screen.releaseSurface();
      EglCore screenEglCore = screen.eglCore;
      if (screenEglCore != null) {
        // getAndSet(null) takes the window out of the shared reference, so it is released at most
        // once. The context is unbound just before the release.
        EglWindow window = screen.surfaceRef.getAndSet(null);
        if (window != null) {
          screenEglCore.makeNothingCurrent();
          window.release();
        }
      }
      screen.eglCore = null;
      renderer.screenSurface = null;
    }
    EglCore eglCore = renderer.eglCore;
    if (eglCore != null) {
      // The context is unbound before release so this thread no longer holds it when the core is
      // destroyed.
      eglCore.makeNothingCurrent();
      renderer.eglCore.release();
      renderer.eglCore = null;
    }
    renderer.callback = null;
    renderer.initialized = false;
    renderer.log("destroy end");
  }
}
