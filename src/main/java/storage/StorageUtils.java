package storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.core3.AppManager;

/**
 * Folders for the app's own files: on the external storage while it is mounted, else in the
 * app's private storage. Each getter takes the sub-folder name (empty for the base folder),
 * whether to create the folder, and whether to stay in private storage.
 */
public class StorageUtils {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isMounted() {
        return isAvailable();
    }

    public static boolean isStorageReady() {
        return isAvailable();
    }

    public static boolean isExternalAvailable() {
        return isAvailable();
    }

    public static File getDirectory(String name, boolean create, boolean internal) {
        Context context = AppManager.getAppContext();
        if (context == null) {
            return null;
        }
        File base = null;
        if (!internal && isAvailable()) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        return subDir(base, name, create);
    }

    public static File getCachePath(String name, boolean create, boolean internal) {
        Context context = AppManager.getAppContext();
        if (context == null) {
            return null;
        }
        File base = null;
        if (!internal && isAvailable()) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return subDir(base, name, create);
    }

    /** A shared folder of the given type (pictures, music …), or the app's own when it is not mounted. */
    public static File getPublicDirectory(String type, boolean create, boolean internal) {
        if (internal || !isAvailable()) {
            return getDirectory(type, create, true);
        }
        return subDir(Environment.getExternalStoragePublicDirectory(type), "", create);
    }

    public static File getFile(String name, boolean create, boolean internal) {
        return getDirectory(name, create, internal);
    }

    public static File getDir(String name, boolean create, boolean internal) {
        return getDirectory(name, create, internal);
    }

    public static File getExternalDir(String name, boolean create, boolean internal) {
        return getDirectory(name, create, internal);
    }

    public static File getExternalFile(String name, boolean create, boolean internal) {
        return getDirectory(name, create, internal);
    }

    public static File getStorageDir(String name, boolean create, boolean internal) {
        return getDirectory(name, create, internal);
    }

    public static File getRootDir(String name, boolean create, boolean internal) {
        return getDirectory(name, create, internal);
    }

    public static File getDataPath(String name, boolean create, boolean internal) {
        return getDirectory(name, create, internal);
    }

    public static String getPath(String name, boolean create, boolean internal) {
        File dir = getDirectory(name, create, internal);
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getStoragePath(String name, boolean create, boolean internal) {
        return getPath(name, create, internal);
    }

    public static String getExternalPath(String name, boolean create, boolean internal) {
        return getPath(name, create, internal);
    }

    public static String resolvePath(String name, boolean create, boolean internal) {
        return getPath(name, create, internal);
    }

    private static File subDir(File base, String name, boolean create) {
        if (base == null) {
            return null;
        }
        File dir = TextUtils.isEmpty(name) ? base : new File(base, name);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
