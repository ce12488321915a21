/*
 * Serves String models as ParcelFileDescriptors by delegating to a Uri loader through
 * BaseFileDescriptorLoader. It passes 1 as the second constructor argument, where the File-keyed
 * loader passes 0. The factory fetches that Uri loader from the MultiModelLoaderFactory on each
 * build and has nothing to tear down.
 */
package app.fd.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import media.uri.BaseFileDescriptorLoader;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.MultiModelLoaderFactory;

public class StringFileDescriptorLoader extends BaseFileDescriptorLoader {
    public StringFileDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader, 1);
    }

    public static class StringFileDescriptorFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context,
                                                               MultiModelLoaderFactory multiFactory) {
            return new StringFileDescriptorLoader(multiFactory
                    .getModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing
        }
    }

}
