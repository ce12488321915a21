package egl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * EGL window surface.
 */
public class WindowEglSurface extends EglSurfaceBase {
  public Surface surface;
  public boolean ownsSurface;

  /**
   * Associates an EGL surface with the native window surface.
   * <p>
   * Set releaseSurface to true if you want the Surface to be released when releaseSurface() is called.
   * Throws IllegalStateException if an EGL surface already exists.
   */
  public WindowEglSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
    super(eglCore);
    if (eglSurface == EGL14.EGL_NO_SURFACE) {
      EglCore core = this.eglCore;
      Objects.requireNonNull(core);
      if (!(surface instanceof Surface) && !((Object) surface instanceof SurfaceTexture)) {
        StringBuilder builder = new StringBuilder();
        // obfuscated message, decoded at runtime
        byte[] data = {};
        byte[] key = {-93, 69};
        int i = 0;
        int k = 0;
        while (i < 17) {
          if (k >= 2) {
            k = 0;
          }
          data[i] ^= key[k];
          i++;
          k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = builder.append(new String(data, charset)).append(surface).toString();
        throw new RuntimeException(message);
      }
      int[] surfaceAttribs = {EGL14.EGL_NONE};
      EGLSurface created = EGL14.eglCreateWindowSurface(core.display, core.config, surface, surfaceAttribs, 0);
      byte[] data = {};
      byte[] key = {-77, 89};
      int i = 0;
      int k = 0;
      while (i < 22) {
        if (k >= 2) {
          k = 0;
        }
        data[i] ^= key[k];
        i++;
        k++;
      }
      Charset charset = StandardCharsets.UTF_8;
      core.checkEglError(new String(data, charset));
      if (created != null) {
        eglSurface = created;
        this.surface = surface;
        ownsSurface = releaseSurface;
        return;
      }
      byte[] data2 = {};
      byte[] key2 = {112, 41};
      int i2 = 0;
      int k2 = 0;
      while (i2 < 16) {
        if (k2 >= 2) {
          k2 = 0;
        }
        data2[i2] ^= key2[k2];
        i2++;
        k2++;
      }
      Charset charset2 = StandardCharsets.UTF_8;
      String message = new String(data2, charset2);
      throw new RuntimeException(message);
    }
    byte[] data = {};
    byte[] key = {-63, 84};
    int i = 0;
    int k = 0;
    while (i < 23) {
      if (k >= 2) {
        k = 0;
      }
      data[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    String message = new String(data, charset);
    throw new IllegalStateException(message);
  }

  /**
   * Releases any resources associated with the EGL surface (and, if configured to do so, with the
   * Surface as well).
   */
  public void releaseSurface() {
    EGL14.eglDestroySurface(eglCore.display, eglSurface);
    eglSurface = EGL14.EGL_NO_SURFACE;
    height = -1;
    width = -1;
    if (surface != null) {
      if (ownsSurface) {
        surface.release();
      }
      surface = null;
    }
  }

}
