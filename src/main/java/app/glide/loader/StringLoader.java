/*
 * String models go to UriTypeLoader with kind 1, together with a Uri loader that does the actual
 * stream loading. The factory fetches that Uri loader from the registry on each build and has
 * nothing to release.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import media.uri.LoaderRegistry;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.UriTypeLoader;

import java.io.InputStream;

public class StringLoader extends UriTypeLoader<String> {

    public StringLoader(ModelLoader<Uri, InputStream> uriLoader) {
        // model kind 1: String
        super(uriLoader, 1);
    }

    /**
     * Factory for loading {@link InputStream}s from String paths, using a {@link StringLoader} with
     * a {@link android.net.Uri} {@link ModelLoader} from the given {@link LoaderRegistry}.
     */
    public static class StringLoaderFactory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public ModelLoader<String, InputStream> build(Context context, LoaderRegistry registry) {
            return new StringLoader(registry.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
