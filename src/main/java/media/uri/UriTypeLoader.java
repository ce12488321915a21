package media.uri;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

import data.LoadData;

/**
 * Loads models that name a file or an address by turning them into a Uri and handing that to a
 * Uri loader. kind tells the model's type: 0 a File, 1 a String path or address.
 *
 * @param <T> The type of the model.
 */
public class UriTypeLoader<T> implements ModelLoader<T, InputStream> {
    public final ModelLoader<Uri, InputStream> uriLoader;
    public final int kind;

    public UriTypeLoader(ModelLoader<Uri, InputStream> uriLoader, int kind) {
        this.uriLoader = uriLoader;
        this.kind = kind;
    }

    @Override
    public LoadData<InputStream> load(T model, int width, int height) {
        Uri uri = toUri(model);
        if (uri == null || uriLoader == null) {
            return null;
        }
        return uriLoader.load(uri, width, height);
    }

    public final Uri toUri(T model) {
        if (model == null) {
            return null;
        }
        if (kind == 0) {
            return Uri.fromFile((File) model);
        }
        String path = model.toString();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }
}
