/*
 * Produces file-descriptor load data for Uri models. Asset paths become an AssetFetcher over the
 * application's asset manager, and other uris become a FileDescriptorLocalUriFetcher. Both methods
 * override hooks of BaseUriLoader, which also receives the UrlModel loader handed in by the
 * factory. The nested factory builds a new loader on each call by asking the
 * MultiModelLoaderFactory for that UrlModel loader. It holds no state to release.
 */
package app.fd.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import media.uri.BaseUriLoader;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.MultiModelLoaderFactory;
import media.uri.UrlModel;

import data.LoadData;
import media.fetch.AssetFetcher;
import media.fetch.DataFetcher;
import media.fetch.FileDescriptorLocalUriFetcher;

public class AssetUriFileDescriptorLoader extends BaseUriLoader<ParcelFileDescriptor> {
    public AssetUriFileDescriptorLoader(Context context,
                                        ModelLoader<UrlModel, ParcelFileDescriptor> urlLoader) {
        super(context, urlLoader);
    }

    /**
     * Opens the given asset path through the application's asset manager.
     */
    @Override
    public LoadData<ParcelFileDescriptor> loadAssetPath(Context context,
                                                              String path) {
        // The fetcher gets only the AssetManager of the application context, not the caller's
        // context. The raw path string also serves as the LoadData key.
        return new LoadData<>(path, new AssetFetcher(context.getApplicationContext().getAssets(), path));
    }

    @Override
    public LoadData<ParcelFileDescriptor> loadFromUri(Context context,
                                                                 Uri uri) {
        // Here the fetcher receives the caller's context along with the uri, and the uri is also
        // the key.
        return new LoadData<>(uri, new FileDescriptorLocalUriFetcher(context, uri));
    }

    public static class AssetUriFileDescriptorFactory implements
            ModelLoaderFactory<Uri, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context,
                                                            MultiModelLoaderFactory multiFactory) {
            return new AssetUriFileDescriptorLoader(context,
                    multiFactory.getModelLoader(UrlModel.class, ParcelFileDescriptor.class));
        }

        /**
         * Nothing is acquired in build, so teardown has nothing to free.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
