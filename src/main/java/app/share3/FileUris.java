package app.share3;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** Turns the local files and paths that are shared into the uris that the share intents carry. */
public final class FileUris {

    private FileUris() {
    }

    public static Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    public static Uri fromPath(String path) {
        return toUri(new File(path));
    }

    /** A path that already names its scheme (content, file, http) is parsed as it is. */
    public static Uri pathToUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri parsed = Uri.parse(path);
        if (parsed.getScheme() != null) {
            return parsed;
        }
        return fromPath(path);
    }
}
