package egl;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * EGL window surface on an Android Surface; releasing it also releases the Surface when it owns it.
 */
public class EglSurface extends EglSurfaceBase {
    public Surface surface;
    public boolean ownsSurface;

    public EglSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        android.opengl.EGLSurface created = EGL14.eglCreateWindowSurface(eglCore.display, eglCore.config, surface,
                surfaceAttribs, 0);
        eglCore.checkEglError("eglCreateWindowSurface");
        if (created == null) {
            throw new RuntimeException("surface was null");
        }
        this.eglSurface = created;
        this.surface = surface;
        this.ownsSurface = releaseSurface;
    }

    /** Whether the EGL surface still stands and its Android Surface is still valid. */
    public boolean isValid() {
        return eglSurface != EGL14.EGL_NO_SURFACE && surface != null && surface.isValid();
    }

    /** The pixels of the current surface, read back into a bitmap (flipped, as GL reads bottom up). */
    public Bitmap getBitmap() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.rewind();
        Bitmap flipped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        flipped.copyPixelsFromBuffer(buffer);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.preScale(1f, -1f);
        Bitmap bitmap = Bitmap.createBitmap(flipped, 0, 0, w, h, matrix, false);
        if (bitmap != flipped) {
            flipped.recycle();
        }
        return bitmap;
    }

    public void release() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglCore.display, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        width = -1;
        height = -1;
        if (surface != null) {
            if (ownsSurface) {
                surface.release();
            }
            surface = null;
        }
    }
}
