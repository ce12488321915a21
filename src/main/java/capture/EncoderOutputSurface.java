package capture;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.internal.base.Frame;

import egl.EglCore;
import rtc.render.RenderTarget;

/**
 * Texture output of the RTC capture: the renderer draws into this surface, and each frame that
 * arrives is latched into an OES texture on its own GL thread and handed to the engine as a
 * texture frame, with the media side info the callback adds.
 */
public class EncoderOutputSurface implements RenderTarget, SurfaceTexture.OnFrameAvailableListener {
    public final TextureFrameSink engine;
    public volatile LVRTCCallback rtcCallback;
    public volatile int width;
    public volatile int height;
    public HandlerThread thread;
    public Handler handler;
    public EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public int textureId = -1;
    public SurfaceTexture surfaceTexture;
    public volatile Surface surface;
    public volatile boolean running;
    private final float[] transform = new float[16];

    public EncoderOutputSurface(TextureFrameSink engine, int width, int height) {
        this.engine = engine;
        this.width = width;
        this.height = height;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the GL thread and creates the surface; returns once the surface exists. */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new HandlerThread("EncoderOutputSurface");
        thread.start();
        handler = new Handler(thread.getLooper());
        final Object lock = new Object();
        synchronized (lock) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setUp();
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            });
            try {
                lock.wait(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void setUp() {
        eglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
        int[] attribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreatePbufferSurface(eglCore.display, eglCore.config, attribs, 0);
        eglCore.makeCurrent(eglSurface);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        surfaceTexture.setOnFrameAvailableListener(this, handler);
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        if (!running || surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transform);
        LVRTCCallback callback = rtcCallback;
        String sideInfo = callback != null ? callback.onMediaSideInfoInPublishVideoFrame() : null;
        engine.sendVideoFrame(width, height, textureId, transform, surfaceTexture.getTimestamp(), sideInfo, true);
    }

    /** Stops the GL thread after freeing the surface, the texture and the EGL objects on it. */
    public synchronized void release() {
        if (!running) {
            return;
        }
        running = false;
        final HandlerThread oldThread = thread;
        handler.post(new Runnable() {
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
                if (textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                    textureId = -1;
                }
                if (eglCore != null) {
                    eglCore.makeNothingCurrent();
                    if (eglSurface != EGL14.EGL_NO_SURFACE) {
                        EGL14.eglDestroySurface(eglCore.display, eglSurface);
                        eglSurface = EGL14.EGL_NO_SURFACE;
                    }
                    eglCore.release();
                    eglCore = null;
                }
                oldThread.quitSafely();
            }
        });
        thread = null;
        handler = null;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void resize(int destWidth, int destHeight) {
        width = destWidth;
        height = destHeight;
        SurfaceTexture texture = surfaceTexture;
        if (texture != null) {
            texture.setDefaultBufferSize(destWidth, destHeight);
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Frames reach this target through its surface, so a frame handed over directly is dropped. */
    @Override
    public void onNewFrame(Frame frame) {
    }
}
