package media.uri;

/**
 * Hands a factory the loaders it builds on, taken from the registry it is built by.
 */
public class MultiModelLoaderFactory {

    public final LoaderRegistry registry;

    public MultiModelLoaderFactory(LoaderRegistry registry) {
        this.registry = registry;
    }

    public <T, Y> ModelLoader<T, Y> getModelLoader(Class<T> modelClass, Class<Y> resourceClass) {
        return registry.build(modelClass, resourceClass);
    }
}
