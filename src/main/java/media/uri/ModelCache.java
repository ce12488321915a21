package media.uri;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Keeps the most recently used results of a model loader, keyed by model and size, up to a
 * given number of entries.
 */
public class ModelCache<A, B> {

    public final ModelLruCache<B> lruCache;

    public ModelCache(int size) {
        this.lruCache = new ModelLruCache<>(size);
    }

    public static class ModelLruCache<B> {
        public final LinkedHashMap<ModelKey, B> map = new LinkedHashMap<>(100, 0.75f, true);
        public final int maxSize;

        public ModelLruCache(int maxSize) {
            this.maxSize = maxSize;
        }

        public synchronized B put(ModelKey key, B value) {
            B previous = map.put(key, value);
            Iterator<Map.Entry<ModelKey, B>> it = map.entrySet().iterator();
            while (map.size() > maxSize && it.hasNext()) {
                it.next();
                it.remove();
            }
            return previous;
        }
    }

    public static final class ModelKey {
        /** Pool of keys handed back after a lookup, reused by get. */
        public static final Queue<ModelKey> KEY_QUEUE = new ArrayDeque<>();

        public Object model;
        public int width;
        public int height;

        public static ModelKey get(Object model, int width, int height) {
            ModelKey key;
            synchronized (KEY_QUEUE) {
                key = KEY_QUEUE.poll();
            }
            if (key == null) {
                key = new ModelKey();
            }
            key.model = model;
            key.width = width;
            key.height = height;
            return key;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ModelKey)) {
                return false;
            }
            ModelKey other = (ModelKey) o;
            return width == other.width && height == other.height
                    && (model == null ? other.model == null : model.equals(other.model));
        }

        @Override
        public int hashCode() {
            return 31 * (31 * height + width) + (model == null ? 0 : model.hashCode());
        }
    }
}
