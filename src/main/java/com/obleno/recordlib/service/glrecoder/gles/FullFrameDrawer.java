package com.obleno.recordlib.service.glrecoder.gles;

import android.opengl.Matrix;

/** Draws a texture with its program over a rectangle: the given one, or the full viewport. */
public class FullFrameDrawer {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    public Texture2dProgram program;
    public final Drawable2d fullRectangle = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);

    public FullFrameDrawer(Texture2dProgram program) {
        this.program = program;
    }

    /** drawable null draws over the whole viewport; mvpMatrix null draws untransformed. */
    public void drawFrame(int textureId, float[] texMatrix, Drawable2d drawable, float[] mvpMatrix, float[] extra) {
        Drawable2d rect = drawable != null ? drawable : fullRectangle;
        program.draw(mvpMatrix != null ? mvpMatrix : IDENTITY, rect.f, 0, rect.h, rect.i, rect.j,
                texMatrix != null ? texMatrix : IDENTITY, rect.g, textureId, rect.k, extra);
    }
}
