/*
 * Keeps bitmaps in memory by string key and caps their total pixel-buffer size at 5242880 bytes.
 * putBitmap adds each bitmap's byte size to a running total and stores it in an access-ordered
 * LinkedHashMap. It then calls trimToSize, which removes entries from the front of the map, the
 * least recently read or written, until the total fits. Every map read or write and every change
 * to the total happens while holding the cache's own lock.
 */
package app.cache2;

import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按 {@link LinkedHashMap} 访问顺序淘汰的位图缓存：
 * 总大小超过 5242880 字节时，移除最久未访问的条目。
 */
    public class BitmapCache {
        /**
         * Running total in bytes of every stored bitmap, as computed by sizeOf; put and trim keep
         * it equal to the sum over the map's current values.
         */
        public int size;
        /**
         * Ordered by access, so the iterator's first entry is always the least recently read or
         * written key.
         */
        public final LinkedHashMap<String, Bitmap> map;
        /**
         * capacity only has to be positive; its value sets neither the map's initial size nor the
         * byte limit.
         */
        public BitmapCache(int capacity) {
            if (capacity > 0) {
                // The third argument true selects access order: each get or put moves that key to
                // the end, which is what makes front-of-map eviction least-recently-used.
                this.map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
            } else {
                byte[] data = {};
                byte[] mask = {80, 24};
                int pos = 0;
                int maskPos = 0;
                while (pos < 12) {
                    if (maskPos >= 2) {
                        maskPos = 0;
                    }
                    data[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                throw new IllegalArgumentException(new String(data, charset));
            }
        }
        /**
         * Returns null for an unknown key; a null key throws NullPointerException instead of being
         * looked up.
         */
        public final Bitmap getBitmap(String key) {
            Bitmap put;
            if (key != null) {
                synchronized (this) {
                    // Reading inside the lock matters because an access-ordered get reorders the
                    // map, so it is a structural change like a put.
                    put = this.map.get(key);
                }
                return put;
            }
            byte[] data = {};
            byte[] mask = {-127, 12};
            int length = data.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                data[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new NullPointerException(new String(data, charset));
        }
        public final boolean putBitmap(String key, Bitmap value) {
            if (key == null || value == null) {
                byte[] data = {};
                byte[] mask = {-101, 51};
                int pos = 0;
                int maskPos = 0;
                while (pos < 28) {
                    if (maskPos >= 2) {
                        maskPos = 0;
                    }
                    data[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                throw new NullPointerException(new String(data, charset));
            }
            synchronized (this) {
                // The new bitmap's size is added before the put, and any bitmap it replaced is
                // subtracted after, so re-putting a key does not count it twice.
                this.size += sizeOf(value);
                Bitmap put = this.map.put(key, value);
                if (put != null) {
                    this.size -= sizeOf(put);
                }
            }
            // Trimming runs after the lock is released and takes it again for each removal, so
            // other threads can use the cache between evictions.
            trimToSize(5242880);
            return true;
        }
        /**
         * Bytes held by the bitmap's pixel rows, for example 4000 row bytes times a height of 1000
         * gives 4000000.
         */
        public final int sizeOf(Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        /**
         * Evicts least recently used entries until size is at most maxSize or the map is empty.
         * For example, two 4000000-byte bitmaps total 8000000, which is over 5242880, so the older
         * one is dropped, leaving 4000000. A single bitmap larger than the limit is evicted too,
         * even right after it was put.
         */
        public final void trimToSize(int maxSize) {
            while (true) {
                synchronized (this) {
                    // Consistency check: the total must never be negative, and an empty map must
                    // have a total of exactly zero; otherwise an IllegalStateException prefixed
                    // with the class name is thrown.
                    if (this.size >= 0) {
                        if (!this.map.isEmpty() || this.size == 0) {
                            if (this.size > maxSize && !this.map.isEmpty()) {
                                Map.Entry<String, Bitmap> next = this.map.entrySet().iterator().next();
                                if (next != null) {
                                    String key = next.getKey();
                                    Bitmap value = next.getValue();
                                    this.map.remove(key);
                                    // Subtracting the evicted bitmap's size keeps the total in
                                    // step with the map before the loop tests the limit again.
                                    this.size -= sizeOf(value);
                                    continue;
                                }
                            }
                            return;
                        }
                    }
                    byte[] data = {};
                    byte[] mask = {-76, -39};
                    int length = data.length;
                    int maskLength = mask.length;
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < length) {
                        if (maskPos >= maskLength) {
                            maskPos = 0;
                        }
                        data[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    throw new IllegalStateException(BitmapCache.class.getName() + new String(data, charset));
                }
            }
        }
        /**
         * Formats the fixed 5242880-byte limit into a text pattern while holding the cache lock.
         */
        @Override
        public final synchronized String toString() {
            byte[] data = {};
            byte[] mask = {-36, -82};
            int pos = 0;
            int maskPos = 0;
            while (pos < 20) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                data[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String format;
            format = String.format(new String(data, charset), 5242880);
            return format;
        }
    }
