package app.resource;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/** Where downloaded gift resources (models and their files) are kept in the app's files folder. */
public class ResourceLoader {
    public static final String ROOT_DIR = "resource";

    public static class Holder {
        public static final ResourceLoader INSTANCE = new ResourceLoader();
    }

    /** The app's own context, set by whoever starts the loader first, else the running application. */
    public Context context;

    public File getRootDir() {
        if (context == null) {
            try {
                // The running process's Application, kept by the framework's ActivityThread.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context == null ? null : new File(context.getFilesDir(), ROOT_DIR);
    }

    /** The folder of a model plus the given suffix; empty when there is no storage, or when mustExist and it is missing. */
    public String getResourcePath(String model, String suffix, boolean mustExist) {
        File root = getRootDir();
        if (root == null || TextUtils.isEmpty(model)) {
            return "";
        }
        String path = new File(root, model).getPath() + (suffix == null ? "" : suffix);
        if (mustExist && !exists(path)) {
            return "";
        }
        return path;
    }

    public boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
