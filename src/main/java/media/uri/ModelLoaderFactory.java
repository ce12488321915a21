package media.uri;

import android.content.Context;

/**
 * Builds the model loader for one pair of model and resource class; registered on a
 * LoaderRegistry, which may ask the other loaders a loader needs from it. A factory implements
 * one of the two build forms.
 */
public interface ModelLoaderFactory<T, Y> {

    default ModelLoader<T, Y> build(Context context, LoaderRegistry registry) {
        return build(context, new MultiModelLoaderFactory(registry));
    }

    default ModelLoader<T, Y> build(Context context, MultiModelLoaderFactory multiFactory) {
        return build(context, multiFactory.registry);
    }

    void teardown();
}
