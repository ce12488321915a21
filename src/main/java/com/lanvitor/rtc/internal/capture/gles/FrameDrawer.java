/*
 * Draws a texture through a shared Texture2dProgram onto one of four prebuilt full-screen
 * rectangles: plain, mirrored horizontally, mirrored vertically, or mirrored both ways. It also
 * owns deleting that program's GL object. Callers pick a rectangle for each draw. After release,
 * program is null and draw must not be called.
 */
package com.lanvitor.rtc.internal.capture.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lanvitor.rtc.internal.src.Logging;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

import egl.GlMatrices;

import java.nio.charset.StandardCharsets;

public class FrameDrawer {
    public final Drawable2d fullRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    public final Drawable2d flipHRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE_H_MIRROR);
    public final Drawable2d flipVRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE_V_MIRROR);
    public final Drawable2d flipHVRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE_HV_MIRROR);
    public Texture2dProgram program;

    // identity matrix used when no matrix is passed
    public float[] defaultMatrix = new float[16];

    /**
     * The identity matrix is set once here, and draw falls back to it whenever mvpMatrix is null.
     */
    public FrameDrawer(Texture2dProgram program) {
        this.program = program;
        Matrix.setIdentityM(defaultMatrix, 0);
    }

    public void draw(int textureName, float[] mvpMatrix,
                     Drawable2d rect, float[] texMatrix, float[] color) {
        float[] mvpMat = mvpMatrix != null ? mvpMatrix : defaultMatrix;
        // A null rect falls back to the unmirrored full rectangle.
        if (rect != null) {
            program.draw(GlMatrices.DEFAULT_MVP, rect.vertexArray, 0,
                    rect.vertexCount, rect.coordsPerVertex, rect.vertexStride, mvpMat,
                    rect.texCoordArray, textureName, rect.texCoordStride, null);
        } else {
            program.draw(GlMatrices.DEFAULT_MVP, fullRect.vertexArray, 0,
                    fullRect.vertexCount, fullRect.coordsPerVertex, fullRect.vertexStride, mvpMat,
                    fullRect.texCoordArray, textureName, fullRect.texCoordStride, null);
        }
    }

    /**
     * With releaseResources true, this deletes the GL program, which needs the program's EGL
     * context current on the calling thread. With false, it only drops the reference and leaves
     * the GL object alive. A second call does nothing because program is then null.
     */
    public void release(boolean releaseResources) {
        if (program != null) {
            if (releaseResources) {
                String tag = Texture2dProgram.TAG;
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                byte[] key = {15, -43};
                int i = 0;
                int j = 0;
                while (i < 17) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bs[i] ^= key[j];
                    i++;
                    j++;
                }
                Logging.d(tag, builder.append(new String(bs, StandardCharsets.UTF_8)).append(program.programHandle).toString());
                GLES20.glDeleteProgram(program.programHandle);
                // Storing -1 marks the handle as deleted for any other holder of this program.
                program.programHandle = -1;
            }
            program = null;
        }
    }
}
