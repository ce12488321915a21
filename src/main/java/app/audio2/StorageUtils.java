package app.audio2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.crypto.XorCodec;
import app.filter.FileNameFilter;
import app.util.CryptoTables;

public class StorageUtils {
    public static final String dirName;
    public static final String secondKey;
    public static final String thirdKey;

    static {
        byte[] firstKey = new byte[]{};
        XorCodec codec = CryptoTables.storageCodec;
        codec.decode(firstKey, new byte[]{});
        dirName = codec.decode(new byte[]{}, new byte[]{});
        secondKey = codec.decode(new byte[]{}, new byte[]{});
        thirdKey = codec.decode(new byte[]{}, new byte[]{});
    }

    public static File resolveDir(Context context, String dir) {
        File result = null;
        if (context != null && !TextUtils.isEmpty(dir)) {
            File candidate = context.getExternalFilesDir(dir);
            if (candidate != null && candidate.exists()) {
                result = candidate;
            } else {
                candidate = new File(context.getCacheDir(), dir);
                if (candidate.exists()) {
                    result = candidate;
                }
            }
        }
        return result;
    }

    public static File getDataDir(Context context) {
        return resolveDir(context, dirName);
    }

    public static void trimOldFiles(Context context) {
        File dataDir = getDataDir(context);
        if (dataDir != null && dataDir.exists() && dataDir.isDirectory()) {
            File[] versionFiles = dataDir.listFiles(FileNameFilter.PREFIX_FILTER);
            if (versionFiles != null && versionFiles.length >= 2) {
                int removeCount = versionFiles.length - 2 + 1;
                int i = 0;
                while (i < removeCount) {
                    versionFiles[i].delete();
                    i++;
                }
            }
        }
    }
}
