package media.uri;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the model loaders of the image loading code: a factory is registered for each pair of
 * model and resource class, and build makes (once) and returns the loader for a pair, or null
 * when no factory handles it.
 */
public class LoaderRegistry {

    public final Context context;
    public final Map<Class<?>, Map<Class<?>, ModelLoaderFactory<?, ?>>> factories = new HashMap<>();
    public final Map<Class<?>, Map<Class<?>, ModelLoader<?, ?>>> loaders = new HashMap<>();

    public LoaderRegistry(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized <T, Y> void register(Class<T> modelClass, Class<Y> resourceClass, ModelLoaderFactory<T, Y> factory) {
        Map<Class<?>, ModelLoaderFactory<?, ?>> byResource = factories.get(modelClass);
        if (byResource == null) {
            byResource = new HashMap<>();
            factories.put(modelClass, byResource);
        }
        ModelLoaderFactory<?, ?> previous = byResource.put(resourceClass, factory);
        if (previous != null) {
            previous.teardown();
        }
        Map<Class<?>, ModelLoader<?, ?>> built = loaders.get(modelClass);
        if (built != null) {
            built.remove(resourceClass);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, Y> ModelLoader<T, Y> build(Class<T> modelClass, Class<Y> resourceClass) {
        Map<Class<?>, ModelLoader<?, ?>> built = loaders.get(modelClass);
        if (built != null && built.containsKey(resourceClass)) {
            return (ModelLoader<T, Y>) built.get(resourceClass);
        }
        Map<Class<?>, ModelLoaderFactory<?, ?>> byResource = factories.get(modelClass);
        ModelLoaderFactory<T, Y> factory = byResource == null ? null : (ModelLoaderFactory<T, Y>) byResource.get(resourceClass);
        if (factory == null) {
            return null;
        }
        ModelLoader<T, Y> loader = factory.build(context, this);
        if (built == null) {
            built = new HashMap<>();
            loaders.put(modelClass, built);
        }
        built.put(resourceClass, loader);
        return loader;
    }
}
