/*
 * Tracks OpenGL textures in an LRU cache bounded by a total weight, plus a SparseIntArray that
 * maps cache keys to GL texture ids. Both are static and replaced whenever an instance is built,
 * and Holder.INSTANCE is the shared instance. clearCache evicts every entry, which lets
 * TextureLruCache delete the textures, and then clears any ids left in the map.
 */
package app.texture;

import android.util.LruCache;
import android.util.SparseIntArray;

import app.common.CommonHelper;
import app.crypto.XorCodec;

public class TextureCache {

    public static LruCache<Integer, Integer> textureCache;
    public static SparseIntArray textureIds;
    public static String pendingKey = "";
    public long ownerThreadId;

    public TextureCache() {
        textureIds = new SparseIntArray();
        // 73400320 is 70 × 1024 × 1024; because sizeOf returns the stored value, the sum of the
        // values is capped at this number.
        final int maxSize = 73400320; // 70 MB
        textureCache = new TextureLruCache(this, maxSize);
    }

    /**
     * TextureLruCache deletes a GL texture only when this returns true.
     */
    public final boolean isOwnerThread() {
        return ownerThreadId == Thread.currentThread().getId();
    }

    public void clearCache() {
        byte[] bs = {};
        XorCodec codec = CommonHelper.codec;
        codec.decode(bs, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        textureCache.size();
        // evictAll calls entryRemoved with evicted true for every entry, which also drops that
        // entry's id mapping.
        textureCache.evictAll();
        final int size = textureIds.size();
        try {
            // Keys are copied first so that deleting does not shift keyAt positions during the
            // loop.
            int[] ids = new int[size];
            for (int i = 0; i < size; i++) {
                final int textureId = textureIds.keyAt(i);
                ids[i] = textureId;
            }
            for (int textureId : ids) {
                textureIds.delete(textureId);
            }
            textureIds.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingKey = "";
    }

    public static class Holder {
        public static final TextureCache INSTANCE = new TextureCache();
    }
}
