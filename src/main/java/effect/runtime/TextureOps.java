/*
 * Wraps the texture helper taken from a weakly held graphics runtime to check, create, update and
 * delete named textures. Each call fetches the helper again and returns -10 once the runtime is
 * gone. A helper error r becomes -1000 + r, so 2 gives -998. Format numbers are indices into the
 * shared table CommonHelper.glkTextureFormats.
 */
package effect.runtime;

import android.text.TextUtils;

import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmglkit.LMGLKitTextureHelper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import app.common.CommonHelper;

public final class TextureOps {

    /**
     * Held weakly so these operations return -10 or false after the runtime is collected instead
     * of keeping it alive.
     */
    public final WeakReference<LMGLKitRuntime> runtimeRef;

    public TextureOps(LMGLKitRuntime runtime) {
        this.runtimeRef = new WeakReference<>(runtime);
    }

    /**
     * isInvalid runs first, so only specs with a name, a format from 1 to 10 and sizes from 1 to
     * 4096 reach the helper.
     */
    public int createTexture(TextureSpec texture) {
        if (texture.isInvalid()) {
            return -2;
        }

        final int format;
        {
            // An index outside the table leaves -1, which is passed to the helper unchanged.
            int format_ = -1;
            final int i = texture.textureFormat;
            if (0 <= i) {
                final int[] array = CommonHelper.glkTextureFormats;
                if (i < array.length) {
                    format_ = array[i];
                }
            }
            format = format_;
        }

        final LMGLKitTextureHelper textureHelper = getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }

        final int r = textureHelper.createTexture(texture.name, format, texture.width, texture.height, 0L, texture.generateMipmap);
        if (0 != r) {
            return -1000 + r;
        }

        return 0;
    }

    public int deleteTexture(String textureName) {
        if (TextUtils.isEmpty(textureName)) {
            return -1;
        }

        final LMGLKitTextureHelper textureHelper = getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }

        final int r = textureHelper.deleteTexture(textureName);
        if (0 != r) {
            return -1000 + r;
        }

        return 0;
    }

    public LMGLKitTextureHelper getTextureHelper() {
        final LMGLKitRuntime runtime = runtimeRef.get();
        return null == runtime ? null : runtime.getTextureHelper();
    }

    /**
     * Only the helper result 1 counts as present; any other value, an empty name or a missing
     * runtime gives false.
     */
    public boolean hasTexture(String textureName) {
        if (TextUtils.isEmpty(textureName)) {
            return false;
        }

        final LMGLKitTextureHelper textureHelper = getTextureHelper();
        if (null == textureHelper) {
            return false;
        }

        return 1 == textureHelper.isHaveTexture(textureName);
    }

    /**
     * Only the name is checked here; the region, row and column lengths, buffer and allocWidth go
     * straight to the helper, and the format index maps as in createTexture, becoming -1 when out
     * of range.
     */
    public int updateTexture(String textureName, int textureFormat, int x, int y, int w, int h, int copyRowLen, int copyColLen, ByteBuffer copySrc, long allocWidth) {
        if (TextUtils.isEmpty(textureName)) {
            return -1;
        }

        final int format;

        {
            final int i = textureFormat;
            if (0 <= i) {
                final int[] glkFormats = CommonHelper.glkTextureFormats;
                if (i < glkFormats.length) {
                    format = glkFormats[i];
                } else {
                    format = -1;
                }
            } else {
                format = -1;
            }
        }

        final LMGLKitTextureHelper textureHelper = getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }

        final int r = textureHelper.updateTextureWithSingleByteBuffer(textureName, format, x, y, w, h, copyRowLen, copyColLen, copySrc, allocWidth);
        if (0 != r) {
            return -1000 + r;
        }

        return 0;
    }
}
