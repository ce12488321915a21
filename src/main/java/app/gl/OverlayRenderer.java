package app.gl;

import android.opengl.GLES20;

import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

import app.social.views.StickerFrame;

/** Draws sticker quads over the bound framebuffer with alpha blending. */
public class OverlayRenderer {

    public void draw(StickerFrame frame, Texture2dProgram program, float[] projection) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        frame.draw(program, projection);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
