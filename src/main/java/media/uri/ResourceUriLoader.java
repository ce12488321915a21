/*
 * Turns an Android resource id into an android.resource URI and hands it to the wrapped Uri
 * loader, so resource ids reuse the Uri loading path.
 */
package media.uri;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import data.LoadData;

public class ResourceUriLoader<T> implements ModelLoader {
    public final ModelLoader<Uri, T> uriLoader;
    public final Resources resources;

    /**
     * Only the Resources object is kept from the Context.
     */
    public ResourceUriLoader(Context context, ModelLoader<Uri, T> uriLoader) {
        this.resources = context.getResources();
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadData load(Object o, int width, int height) {

        // The model must be an Integer resource id; a null model fails when it is unboxed for the
        // Resources lookups.
        Integer model = (Integer)o;
        Uri uri = null;
        try {
            uri =
                    Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE

                                    + "://"
                                    + resources.getResourcePackageName(model)
                                    + '/'
                                    + resources.getResourceTypeName(model)
                                    + '/'
                                    + resources.getResourceEntryName(model));
        } catch (Resources.NotFoundException e) {

        }
        // An id that Resources cannot resolve leaves uri null, and the method returns null instead
        // of passing the NotFoundException on.
        return uri != null ? uriLoader.load(uri, width, height) : null;

    }
}
