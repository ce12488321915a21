/*
 * Serves File models as ParcelFileDescriptors. Its factory is typed for File but builds a loader
 * that wraps the Uri-to-ParcelFileDescriptor loader from the MultiModelLoaderFactory. It hands
 * BaseFileDescriptorLoader 0 as the second argument, against 1 in the String loader. No state is
 * kept, so teardown is empty.
 */
package app.fd.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import media.uri.BaseFileDescriptorLoader;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.MultiModelLoaderFactory;

import java.io.File;

public class UriFileDescriptorLoader extends BaseFileDescriptorLoader {
    public UriFileDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader, 0);
    }

    public static class UriFileDescriptorFactory implements ModelLoaderFactory<File, ParcelFileDescriptor> {
        @Override
        public ModelLoader<File, ParcelFileDescriptor> build(Context context,
                                                             MultiModelLoaderFactory multiFactory) {
            return new UriFileDescriptorLoader(multiFactory
                    .getModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
