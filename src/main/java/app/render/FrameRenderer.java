/*
 * Draws one bitmap as a sticker quad into a chosen framebuffer. setBitmap uploads the bitmap and
 * stores its crop rectangle. updateLayout turns that rectangle into pixel position and size for
 * the viewport and sets up the program and an orthographic projection. drawTo then draws the quad
 * with those values. Calls must come in that order: updateLayout does nothing until a crop
 * rectangle exists, and drawTo passes program as it is, which stays null until updateLayout has
 * run.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.text3.ViewUtils;

import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

import gpu.filter.TextureUploader;

import app.social.views.DebugTracer;
import app.social.views.StickerFrame;

public class FrameRenderer {
    public DrawParams params;

    public FrameRenderer() {
        Drawable2d rectangle = new Drawable2d(Drawable2d.Prefab.RECTANGLE);
        // -1 means there is no texture yet, so drawTo draws nothing until setBitmap replaces it.
        inputTexture = -1;
        this.drawer = new app.social.views.StickerFrame(rectangle);
        this.drawer.setSize(6f, 6f);

    }
    public StickerFrame drawer;

    /**
     * The framebuffer binding is left in place after the call.
     */
    public void drawTo(int framebufferId) {
        DebugTracer.trace("draw start");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

        StickerFrame drawer = this.drawer;

        if (inputTexture >= 0) {
            drawer.texture = inputTexture;
            if (null != params && params.enabled)
            {
                drawer.setSize(params.scaleX, params.scaleY);
                drawer.positionX = params.offsetX;
                drawer.positionY = params.offsetY;
                drawer.flipY = false;
                drawer.setAlpha(params.alpha);

                drawer.draw(this.program, this.projection);
            }
        }

        DebugTracer.trace("draw done");
    }
    public Texture2dProgram program;
    public float[] projection = new float[16];
    public int inputTexture;

    public void setBitmap(Bitmap bitmap, Rect rect) {
        // The drawer's current texture is passed to the uploader, and params are enabled with
        // alpha reset to 0. rect is copied, so later changes to the caller's Rect do not move the
        // quad.
        inputTexture = TextureUploader.upload(bitmap, drawer.texture, false);
        if (null == this.params) {
            this.params = new DrawParams();
        }
        this.params.enabled = true;
        this.params.alpha = 0;
        cropRect = new Rect(rect);
    }
    public Rect cropRect;

    /**
     * Crop values are scaled by height/640 using integer math. For example, left 100, right 300
     * and height 1280 give offsetX (400/2)*1280/640 = 400, while top 200 and bottom 400 give
     * offsetY (640-300)*1280/640 = 680, measured up from the bottom.
     */
    public void updateLayout(int width, int height, boolean useHuj) {
        if (width == 0 || height == 0) {
            return;
        }
        if (null == this.params) {
            this.params = new DrawParams();
        }
        if (null == cropRect) {
            return;
        }
        // With useHuj and an aspect ratio above 0.7, the constants shift the horizontal center
        // before scaling; otherwise both paths use the plain center.
        if (useHuj) {
            double ratio = width / (float) height;
            if (ratio > 0.7) {
                this.params.offsetX = (480 + cropRect.right + cropRect.left - 368) / 2 * height / 640;
            }
            else {
                this.params.offsetX = (cropRect.right + cropRect.left) / 2 * height / 640;
            }
        } else {
            this.params.offsetX = ((cropRect.right + cropRect.left) / 2) * height / 640;
        }

        this.params.offsetY = (640 - (cropRect.bottom + cropRect.top) / 2) * height / 640;
        this.params.scaleX = ViewUtils.zoom(cropRect.right, cropRect.left, height, 640);
        this.params.scaleY = ViewUtils.zoom(cropRect.bottom, cropRect.top, height, 640);
        if (null == program) {
            program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        }
        // The projection spans the viewport in pixels with y running upward, so the offsets and
        // sizes above are pixel values.
        Matrix.orthoM(this.projection, 0, 0, width, 0f, height, -1f, 1f);
    }

    /**
     * Enabled when created; drawTo skips drawing whenever enabled is false.
     */
    public static class DrawParams {
        public DrawParams() {
            enabled = true;
        }
        public boolean enabled;
        public float scaleX;
        public float scaleY;
        public float offsetX;
        public float offsetY;
        public float alpha;
    }


}
