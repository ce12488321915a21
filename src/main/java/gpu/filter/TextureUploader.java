package gpu.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/** Puts bitmaps into GL textures. */
public class TextureUploader {

    /**
     * Loads the bitmap into texture usedTexId, or into a new texture when usedTexId is -1, and
     * returns the texture, or -1 when there is no bitmap or no texture could be made. The bitmap
     * is recycled afterwards when recycle is true.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int textureId = usedTexId;
        if (textureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            if (textureId == 0) {
                return -1;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return textureId;
    }

    public static int upload(Bitmap bitmap, int usedTexId, boolean recycle) {
        return loadTexture(bitmap, usedTexId, recycle);
    }
}
