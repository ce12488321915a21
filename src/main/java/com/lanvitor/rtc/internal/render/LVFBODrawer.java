/*
 * Renders each frame into an offscreen framebuffer whose colour attachment is a texture, then
 * returns that texture's id so the result can be used as an input elsewhere. The caller must call
 * onDrawPre before drawing and onDrawPro after it. onDrawPre rebuilds the texture and framebuffer
 * only when the frame size changes, and the shader program only when the buffer type changes. It
 * then binds the framebuffer so that the drawing lands in the texture. onDrawPro restores the
 * default framebuffer, and dispose frees the program, texture and framebuffer.
 */
package com.lanvitor.rtc.internal.render;

import android.opengl.GLES20;

import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.VideoFrame;

import egl.DialogWindow;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

public class LVFBODrawer extends LVDrawer {
    private static final String TAG = xorDecode(
            new byte[]{},
            new byte[]{50, -54});

    /**
     * Size of the current texture; both start at 0, so the first onDrawPre with a real size always
     * allocates.
     */
    private int width;
    private int height;
    private VideoFrame.TextureBuffer.Type type;

    /**
     * An id of 0 means no GL object exists yet; deleteTexture only deletes ids above 0.
     */
    private int texId = 0;
    private int fboId = 0;

    // XORs the data in place with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    @Override
    public void dispose() {
        super.dispose();
        deleteTexture();
    }

    /**
     * Zeroing each id after deletion makes a repeated call, such as dispose after a resize, do
     * nothing.
     */
    private void deleteTexture() {
        if (texId > 0) {
            GLES20.glDeleteTextures(1, new int[]{texId}, 0);
            texId = 0;
        }

        if (fboId > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{fboId}, 0);
            fboId = 0;
        }
    }

    @Override
    public void onDrawPre(int width, int height, VideoFrame.TextureBuffer.Type type, long timestamp, String sei) {
        // Either dimension changing forces reallocation, e.g. going from 1280x720 to 720x1280
        // recreates both the texture and the framebuffer.
        if (this.width != width || this.height != height) {
            deleteTexture();
            this.width = width;
            this.height = height;
            texId = DialogWindow.createTexture(false, width, height);
            int[] frameBuf = new int[1];
            GLES20.glGenFramebuffers(1, frameBuf, 0);
            fboId = frameBuf[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                    GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texId, 0);
            // Unbinding after setup leaves the default framebuffer active; the per-frame bind
            // below is what routes drawing into the texture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        // The program depends only on the buffer type: RGB gets one fragment source and every
        // other type gets the other.
        if (this.type != type) {
            deleteProg();
            this.type = type;
            Logging.d(TAG, CryptoTables.decodeViaI(
                    new byte[]{},
                    new byte[]{}) + type +
                    CryptoTables.decodeViaI(
                            new byte[]{},
                            new byte[]{}));
            programId = DialogWindow.createProgram(
                    CryptoTables.decodeViaI(
                            new byte[]{},
                            new byte[]{}),
                    type == VideoFrame.TextureBuffer.Type.RGB ?
                            CryptoTables.decodeViaI(
                                    new byte[]{},
                                    new byte[]{}) :
                            CryptoTables.decodeViaI(
                                    new byte[]{},
                                    new byte[]{}));
            // Attribute and uniform locations belong to a specific linked program, so they are
            // re-queried every time the program is rebuilt.
            mGLAttrPosition = GLES20.glGetAttribLocation(programId, CryptoTables.decodeViaI(
                    new byte[]{},
                    new byte[]{}));
            mGLAttrTextureCoordinate = GLES20.glGetAttribLocation(programId, CryptoTables.decodeViaI(
                    new byte[]{},
                    new byte[]{}));
            mGLUniformMat = GLES20.glGetUniformLocation(programId, CryptoTables.decodeViaI(
                    new byte[]{},
                    new byte[]{}));
        }

        // Bound on every frame, so whatever is drawn between this call and onDrawPro is written
        // into texId.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
    }

    @Override
    public int onDrawPro(long timestamp) {
        // Restoring framebuffer 0 keeps later drawing on the default target, and the returned
        // texture now holds the finished frame.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texId;
    }
}
