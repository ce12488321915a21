/*
 * Adapts File models to input streams by delegating through UriTypeLoader to a Uri loader. The
 * factory asks the registry for the Uri-to-InputStream loader at build time and passes it in;
 * teardown releases nothing.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import media.uri.LoaderRegistry;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.UriTypeLoader;

import java.io.File;
import java.io.InputStream;

public class FileLoader extends UriTypeLoader<File> {

    public FileLoader(ModelLoader<Uri, InputStream> uriLoader) {
        // model kind 0: File
        super(uriLoader, 0);
    }

    public static class FileLoaderFactory implements ModelLoaderFactory<File, InputStream> {
        @Override
        public ModelLoader<File, InputStream> build(Context context, LoaderRegistry registry) {
            return new FileLoader(registry.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
