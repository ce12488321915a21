/*
 * Weighs each cached texture by its stored value and frees its GL texture when an entry is evicted
 * or removed, but not when a put replaces it.
 */
package app.texture;

import android.opengl.GLES20;
import android.util.LruCache;

public class TextureLruCache extends LruCache<Integer, Integer> {

    public final TextureCache owner;

    public TextureLruCache(TextureCache cache, int maxSize) {
        super(maxSize);
        this.owner = cache;
    }

    @Override
    public void entryRemoved(boolean evicted, Integer key, Integer oldValue, Integer newValue) {
        // Example: a put over an existing key passes a non-null newValue and skips this block,
        // while remove passes null and enters it.
        if (evicted || (!evicted && newValue == null)) {
            final int textureId = TextureCache.textureIds.get(key, -1);
            if (textureId != -1 && owner.isOwnerThread()) {
                // Runs only on the owner thread; on any other thread the GL texture stays and only
                // its mapping is dropped.
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            TextureCache.textureIds.delete(key);
        }
    }

    @Override
    public int sizeOf(Integer key, Integer value) {
        return value;
    }
}
