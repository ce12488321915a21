/*
 * Holds the settings for one texture to be created and checks whether they are usable.
 */
package effect.runtime;

import android.text.TextUtils;

public class TextureSpec {

    /**
     * 要创建的纹理名
     */
    public String name;

    /**
     * 宽
     */
    public int width;

    /**
     * 高
     */
    public int height;

    /**
     * 纹理的像素格式
     */
    public int textureFormat = 0;

    /**
     * 是否要生成mipmap
     */
    public boolean generateMipmap;

    /**
     * Returns true for an empty name, a format outside 1 to 10, or a width or height outside 1 to
     * 4096; 4096x1 with format 1 passes, while 4097 fails.
     */
    public boolean isInvalid() {
        if (TextUtils.isEmpty(name)) {
            return true;
        }

        if (textureFormat <= 0) {
            return true;
        }

        if (textureFormat >= 11) {
            return true;
        }

        if (width <= 0 || width > 4096) {
            return true;
        }

        if (height <= 0 || height > 4096) {
            return true;
        }

        return false;
    }
}
