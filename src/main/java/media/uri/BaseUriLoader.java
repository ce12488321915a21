/*
 * Routes a Uri to a loading path by its scheme: file, content and android.resource URIs go to the
 * subclass's loadAssetPath or loadFromUri, while http and https URIs are wrapped as a UrlModel and
 * passed to the optional urlLoader. Any other scheme, or a web scheme with no urlLoader, yields
 * null.
 */
package media.uri;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import data.LoadData;

/**
 * A base class for loading media identified by {@link Uri}s.
 *
 * @param <T> The type of resource that will be loaded.
 */
public abstract class BaseUriLoader<T> implements ModelLoader {
    public final Context context;
    public final ModelLoader<UrlModel, T> urlLoader;

    public BaseUriLoader(Context context, ModelLoader<UrlModel, T> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData load(Object o, int width, int height) {

        // The model must be a Uri; any other object makes this cast throw ClassCastException.
        Uri model = (Uri)o;
        final String scheme = model.getScheme();

        LoadData result = null;
        // A null scheme matches none of these checks, since equals is called on the constant, and
        // the method then returns null.
        if (ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            if (ContentResolver.SCHEME_FILE.equals(model.getScheme())
                    && !model.getPathSegments().isEmpty()
                    && "android_asset".equals(model.getPathSegments().get(0))) {

                String assetPath = model.toString()
                        .substring("file:///android_asset/".length());
                result = loadAssetPath(context, assetPath);
            } else {
                result = loadFromUri(context, model);
            }

        } else if (urlLoader != null
                && ("http".equals(scheme) || "https".equals(scheme))) {
            // Width and height are passed through unchanged to the URL loader.
            result = urlLoader.load(new UrlModel(model.toString()),
                    width,
                    height);
        }
        return result;

    }

    public abstract LoadData<T> loadFromUri(Context context, Uri uri);

    public abstract LoadData<T> loadAssetPath(Context context, String assetPath);


}
