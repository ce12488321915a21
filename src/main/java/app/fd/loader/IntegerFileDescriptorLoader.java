/*
 * Adapts Integer models to the Uri file-descriptor pipeline by extending ResourceUriLoader, which
 * receives the context and a Uri loader. The factory looks up the Uri-to-ParcelFileDescriptor
 * loader from the MultiModelLoaderFactory each time build runs, so the result depends on what that
 * factory returns for Uri. The factory keeps no state, and its teardown does nothing.
 */
package app.fd.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.MultiModelLoaderFactory;
import media.uri.ResourceUriLoader;

public class IntegerFileDescriptorLoader extends ResourceUriLoader<ParcelFileDescriptor> {

    public IntegerFileDescriptorLoader(Context context,
                                       ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }

    public static class IntegerFileDescriptorFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context,
                                                                MultiModelLoaderFactory multiFactory) {
            return new IntegerFileDescriptorLoader(context, multiFactory
                    .getModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
