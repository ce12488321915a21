/*
 * Wraps one GL framebuffer object id and the texture attached to it; every method must run on a
 * thread with a current GL context. The calls go in order: createFramebuffer makes the id,
 * attachTexture adds a color texture and checks completeness, bindWithViewport binds it for
 * drawing, resetViewport returns to the default framebuffer, and destroy detaches and deletes.
 * Methods return 0 on success, -1 to -4 for bad arguments or state, and -10 and below when
 * GlUtil.checkGlError reports a GL error.
 */
package app.render;

import android.opengl.GLES20;
import android.text.TextUtils;

import app.util.AppUtils;

public final class FrameBuffer {

    /**
     * Binds framebuffer 0, the window-system framebuffer, and sets a full w by h viewport; sizes
     * of zero or less return -1 before any GL call.
     */
    public static int resetViewport(int w, int h) {
        if (w > 0 && h > 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            int err = GlUtil.checkGlError("glBindFramebuffer");
            if (err != 0) {
                return -10;
            }
            GLES20.glViewport(0, 0, w, h);
            err = GlUtil.checkGlError("glViewport");
            if (err != 0) {
                return -11;
            }
            return 0;
        }
        return -1;
    }

    /**
     * A value of 0 or less means none; isInvalid and the texture checks rely on this.
     */
    public volatile int textureId;
    public volatile int fboId;

    /**
     * Needs a positive texture id and an existing FBO. On success the FBO is unbound again and
     * textureId is recorded; every failure path returns before either happens.
     */
    public int attachTexture(int textureId) {
        if (textureId <= 0) {
            return -1;
        }
        if (this.isInvalid()) {
            return -2;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        int err = GlUtil.checkGlError("glBindFramebuffer");
        if (err != 0) {
            logError("attachTexture - glBindFramebuffer error: " + err);
            return -10;
        }
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        err = GlUtil.checkGlError("glFramebufferTexture2D");
        if (err != 0) {
            logError("attachTexture - glFramebufferTexture2D error: " + err);
            return -11;
        }
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete attachment, such as a texture with no storage, is caught here and returns
        // -12.
        if (GLES20.GL_FRAMEBUFFER_COMPLETE != status) {
            logError("attachTexture - glCheckFramebufferStatus error: " + status);
            return -12;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.textureId = textureId;
        return 0;
    }

    /**
     * Returns -4 until attachTexture has succeeded. On success the FBO stays bound, so the draws
     * that follow go into the attached texture.
     */
    public int bindWithViewport(int w, int h) {
        if (w <= 0) {
            return -1;
        }
        if (h <= 0) {
            return -2;
        }
        if (this.isInvalid()) {
            return -3;
        }
        if (this.textureId <= 0) {
            return -4;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboId);
        int err = GlUtil.checkGlError("glBindFramebuffer");
        if (err != 0) {
            logError("bind - glBindFramebuffer error: " + err);
            return -10;
        }
        GLES20.glViewport(0, 0, w, h);
        err = GlUtil.checkGlError("glViewport");
        if (err != 0) {
            logError(androidx.media3.exoplayer.mediacodec.g_2.a("bind - glViewport(", w, ",", h, ") error: ").append(err)
                    .toString());
            return -11;
        }
        return 0;
    }

    public int createFramebuffer() {
        // Returns -1 if an FBO already exists, so a second call never overwrites and loses the
        // first id.
        if (!this.isInvalid()) {
            return -1;
        }
        // Starts at -1, so an id that is never filled in fails the <= 0 check below as -11.
        int[] fbos = new int[] { -1 };
        GLES20.glGenFramebuffers(1, fbos, 0);
        int err = GlUtil.checkGlError("glGenFramebuffers");
        if (err != 0) {
            logError("glGenFramebuffers error: " + err);
            return -10;
        }
        if (fbos[0] <= 0) {
            return -11;
        }
        this.fboId = fbos[0];
        return 0;
    }

    /**
     * Detaches the texture first and resets textureId only when both GL calls succeed. It then
     * deletes any FBO and sets fboId to 0. It always returns 0, so errors appear only in the log.
     */
    public int destroy() {
        if (!this.isInvalid() && textureId > 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
            int err = GlUtil.checkGlError("glBindFramebuffer");
            if (err != 0) {
                logError("detachTexture - glBindFramebuffer error: " + err);
            } else {
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                        GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D,
                        0,
                        0);
                err = GlUtil.checkGlError("glFramebufferTexture2D");
                if (err != 0) {
                    logError("detachTexture - glFramebufferTexture2D error: " + err);
                } else {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    textureId = 0;
                }
            }
        }
        if (this.fboId > 0) {
            GLES20.glDeleteFramebuffers(1, new int[] { fboId }, 0);
            GlUtil.checkGlError("glDeleteFramebuffers");
            fboId = 0;
        }
        return 0;
    }

    public boolean isInvalid() {
        return this.fboId <= 0;
    }

    @Override
    public void finalize() throws Throwable {
         super.finalize();
    }

    public void logError(String message) {
        if (!TextUtils.isEmpty(message)) {
            AppUtils.logWithTag("LMFBO", message);
        }
    }
}
