/*
 * Model loader that serves raw byte arrays as input streams by wrapping each array in a
 * ByteArrayFetcher. Width and height are ignored, and the stateless factory builds a fresh loader
 * on every call.
 */
package app.glide.loader;

import android.content.Context;

import media.fetch.ByteArrayFetcher;
import media.fetch.DataFetcher;
import media.uri.LoaderRegistry;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;

import java.io.InputStream;

public class ByteArrayLoader implements ModelLoader<byte[], InputStream> {

    @Override
    public DataFetcher<InputStream> buildLoadData(byte[] model, int width, int height) {
        return new ByteArrayFetcher(model, "");
    }

    public static class ByteArrayLoaderFactory implements
            ModelLoaderFactory<byte[], InputStream> {
        @Override
        public ModelLoader<byte[], InputStream> build(Context context, LoaderRegistry registry) {
            return new ByteArrayLoader();
        }

        @Override
        public void teardown() {}
    }
}
