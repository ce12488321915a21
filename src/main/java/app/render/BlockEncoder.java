/*
 * Owns one GL texture id together with the target, format, type and size it was created with.
 * create releases any earlier texture first, so an instance holds at most one. upload and
 * uploadBitmap bind the texture, write pixels and unbind. Every call goes to GLES20 and needs a
 * current GL context on the calling thread. A textureId of 0 means there is no texture.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;

// 一张 GL 纹理：创建、上传像素与释放。返回 0 表示成功，其余为 GL 错误码
public class BlockEncoder {
    public int textureId;
    public int target;
    public int format;
    public int type;
    public int width;
    public int height;
    public long timestamp;

    public boolean isEmpty() {
        return textureId == 0;
    }

    public boolean isReleased() {
        return textureId == 0;
    }

    public int create(int target, int format, int type, int width, int height, Buffer data) {
        // Deletes the previous texture before textureId is overwritten, so its id is not lost.
        release();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        this.target = target;
        this.format = format;
        this.type = type;
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(target, textureId);
        // Linear filtering without mipmaps plus clamp-to-edge wrapping is what GLES 2.0 requires
        // for textures whose sides are not powers of two.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Storage is allocated only for 2D targets with a positive size; any other target gets
        // just an id and its parameters.
        if (target == GLES20.GL_TEXTURE_2D && width > 0 && height > 0) {
            GLES20.glTexImage2D(target, 0, format, width, height, 0, format, type, data);
        }
        GLES20.glBindTexture(target, 0);
        // On an error the texture is deleted, so textureId returns to 0 and the caller receives
        // the nonzero GL code.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            release();
        }
        return error;
    }

    /**
     * With null data the storage is left uninitialised; for 1280×720 that is 1280·720·4 =
     * 3,686,400 bytes.
     */
    public int createRgba(int width, int height) {
        return create(GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, width, height, null);
    }

    public int init(int width, int height) {
        return createRgba(width, height);
    }

    public int upload(int width, int height, Buffer data) {
        // -1 means there is no texture, which is distinct from every GL error code.
        if (isEmpty()) {
            return -1;
        }
        GLES20.glBindTexture(target, textureId);
        // A new size re-specifies the whole storage from data. At the same size with null data,
        // nothing is written.
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            GLES20.glTexImage2D(target, 0, format, width, height, 0, format, type, data);
        } else if (data != null) {
            GLES20.glTexSubImage2D(target, 0, 0, 0, width, height, format, type, data);
        }
        GLES20.glBindTexture(target, 0);
        return GLES20.glGetError();
    }

    public int update(int width, int height, Buffer data) {
        return upload(width, height, data);
    }

    public int uploadBitmap(Bitmap bitmap, boolean sameSize) {
        if (isEmpty() || bitmap == null) {
            return -1;
        }
        GLES20.glBindTexture(target, textureId);
        // If sameSize is false, the storage is always re-specified, even when the dimensions
        // match.
        if (sameSize && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            GLUtils.texSubImage2D(target, 0, 0, 0, bitmap);
        } else {
            // The stored size follows the bitmap, so later calls compare against it. format and
            // type keep their old values even though GLUtils takes the format from the bitmap.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            GLUtils.texImage2D(target, 0, bitmap, 0);
        }
        GLES20.glBindTexture(target, 0);
        return GLES20.glGetError();
    }

    /**
     * Calling this again does nothing, because textureId is already 0.
     */
    public void release() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    public void close() {
        release();
    }
}
