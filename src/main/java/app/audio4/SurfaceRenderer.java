/*
 * Connects a texture-backed Surface to a GLRenderer. Texture creation, drawing and release run as
 * tasks posted through postToRenderer, so that work happens wherever the renderer runs its tasks.
 * The renderer is held weakly, and posts are dropped once it has been collected. setTimestamp
 * stores the latest frame time and posts a draw task, which looks up this processor's EglSurface
 * under the renderer's read lock and passes it to drawFrame, the hook subclasses override.
 */
package app.audio4;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.obleno.recordlib.service.model.processor.GLRenderer;

import app.social.views.DebugTracer;
import egl.EglSurface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

public class SurfaceRenderer extends SurfaceProcessor {


    public WeakReference<GLRenderer> rendererRef;

    public SurfaceTexture surfaceTexture;

    public int textureId;
    /**
     * Creates the texture, its SurfaceTexture and the Surface at the constructor's width and
     * height, then resets the frame time to -1.
     */
    public Runnable initTextureTask = new Runnable() {
        @Override
        public void run() {
            textureId = DebugTracer.createTexture(true, width, height);
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setDefaultBufferSize(width, height);
            surface = new Surface(surfaceTexture);
            frameTimeNs.set(-1);
        }
    };

    /**
     * Each resource is released only if present and then nulled; a textureId of 0 means there is
     * no texture to delete.
     */
    public Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            if (surface != null) {
                surface.release();
                surface = null;
            }

            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (textureId > 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                DebugTracer.checkGlError("glDeleteTextures");
                textureId = 0;
            }
        }
    };

    /**
     * Latest frame time, written by setTimestamp and read inside the posted render task. -1 means
     * no time has been set since setup.
     */
    public AtomicLong frameTimeNs = new AtomicLong(-1);

    public Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            EglSurface creeper = null;
            GLRenderer renderer = rendererRef.get();
            if ((renderer != null) && (SurfaceRenderer.this != null)) {
                // The lookup runs under the read lock, which is released before drawing, so
                // drawFrame never holds it.
                renderer.K.readLock().lock();
                final GLRenderer.g_2 output = renderer.J.get(SurfaceRenderer.this);
                creeper = output != null ? output.b : null;
                renderer.K.readLock().unlock();
            }
            if (creeper != null) {
                // Uses the latest stored time, which may be newer than the time whose post queued
                // this task.
                drawFrame(creeper, frameTimeNs.get());
            }
        }
    };

    public SurfaceRenderer(GLRenderer renderer, int width, int height) {
        rendererRef = new WeakReference<GLRenderer>(renderer);
        this.width = width;
        this.height = height;
        // Setup is posted rather than run, so the Surface exists only after the renderer runs the
        // task, and never if the renderer is already gone.
        postToRenderer(initTextureTask);
    }

    /**
     * Subclasses must override this; the base version throws NullPointerException.
     */
    public void drawFrame(EglSurface surface, long sourceFrameTimeNs) {
        throw null;
    }

    public final void postToRenderer(Runnable task) {
        GLRenderer renderer = rendererRef.get();
        if (renderer != null) {
            renderer.f4(task);
        }
    }

    @Override
    public void setTimestamp(long frameTimeNs) {
        this.frameTimeNs.set(frameTimeNs);
        postToRenderer(renderTask);
    }

    @Override
    public void processorStop() {
        postToRenderer(releaseTask);
        surface = null;
        surfaceTexture = null;
        textureId = 0;
        width = 0;
        height = 0;
        super.processorStop();
    }

    @Override
    public void startWithSurface(Surface surface, int width, int height) {
    }

    @Override
    public void releaseSurface(Surface surface) {
    }
}
