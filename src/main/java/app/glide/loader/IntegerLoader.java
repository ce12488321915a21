/*
 * Integer resource ids reach their streams through ResourceUriLoader, which is given the context
 * and a Uri-to-InputStream loader. The factory looks that loader up in the registry on every
 * build, so each new loader wraps whatever Uri loader the registry supplies at that moment. The
 * factory keeps no state of its own to release.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import media.uri.LoaderRegistry;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.ResourceUriLoader;

import java.io.InputStream;

/**
 * A simple model loader for loading {@link InputStream}s for {@link Integer} resource ids using a
 * wrapped model loader for {@link android.net.Uri}s for resource ids.
 */
public class IntegerLoader extends ResourceUriLoader<InputStream> {

    public IntegerLoader(Context context, ModelLoader<Uri, InputStream> uriLoader) {
        super(context, uriLoader);
    }

    /**
     * Factory for loading {@link InputStream}s from Integer {@link InputStream} resource ids,
     * using an {@link IntegerLoader} with a {@link android.net.Uri} {@link ModelLoader} from the
     * given {@link LoaderRegistry}.
     */
    public static class IntegerLoaderFactory implements ModelLoaderFactory<Integer, InputStream> {
        @Override
        public ModelLoader<Integer, InputStream> build(Context context, LoaderRegistry registry) {
            return new IntegerLoader(context, registry.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
