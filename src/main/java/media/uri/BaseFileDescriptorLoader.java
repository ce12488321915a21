package media.uri;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;

import data.LoadData;

/**
 * Loads file descriptors for files given as a File (model type 0) or as a path or uri string
 * (model type 1): the model is turned into a Uri and handed to the Uri loader.
 */
public class BaseFileDescriptorLoader implements ModelLoader {
    public final ModelLoader<Uri, ParcelFileDescriptor> uriLoader;
    public final int modelType;

    public BaseFileDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader, int modelType) {
        this.uriLoader = uriLoader;
        this.modelType = modelType;
    }

    @Override
    public LoadData load(Object model, int width, int height) {
        Uri uri = toUri(model);
        return uri == null ? null : uriLoader.load(uri, width, height);
    }

    public final Uri toUri(Object model) {
        if (modelType == 0) {
            return model instanceof File ? Uri.fromFile((File) model) : null;
        }
        String path = (String) model;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.charAt(0) == '/') {
            return Uri.fromFile(new File(path));
        }
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }
}
