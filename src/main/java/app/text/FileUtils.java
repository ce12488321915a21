package app.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.checklist.PrefsStore;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import storage.StorageUtils;
import app.text.StringUtils2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class FileUtils {
    public static File findDataDir(Context context) {
        File file;
        if ((file = StorageUtils.getStorageDir("", true, false)) != null) {
            byte[] key1u = {};
            XorCodec codec = CryptoTables.tableM;
            AppManager.track(codec.decode(key1u, new byte[]{}) + file.getAbsolutePath());
            String path = file.getPath();
            if (!TextUtils.isEmpty(path) && path.contains(codec.decode(new byte[]{}, new byte[]{}))) {
                int i = path.lastIndexOf(codec.decode(new byte[]{}, new byte[]{}));
                File dataDir = new File(path.substring(0, i));
                AppManager.track(codec.decode(new byte[]{}, new byte[]{}) + dataDir.getAbsolutePath());
                return dataDir;
            }
        }
        return null;
    }

    // Throws unless called on the main thread.
    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }

        byte[] uErr = {};
        byte[] kErr = { 0x27, (byte) 0xcc };
        int len = uErr.length;
        for (int i = 0, j = 0; i < len; i++, j++) {
            if (j >= kErr.length) {
                j = 0;
            }
            uErr[i] ^= kErr[j];
        }
        String msg = new String(uErr, StandardCharsets.UTF_8);

        throw new IllegalStateException(msg);
    }

    public static void scheduleCleanup(Executor executor, boolean now) {
        if (executor == null) {
            return;
        }

        boolean eligible = false;

        if (AppManager.player != null) {

            byte[] groupU = {};
            byte[] groupK = { (byte) 0xed, 0x2c };
            for (int i = 0, j = 0; i < 11; i++, j++) {
                if (j >= groupK.length) {
                    j = 0;
                }
                groupU[i] ^= groupK[j];
            }
            String group = new String(groupU, StandardCharsets.UTF_8);

            byte[] flagU = {};
            byte[] flagK = { 0x22, 0x61 };
            for (int i = 0, j = 0; i < 13; i++, j++) {
                if (j >= flagK.length) {
                    j = 0;
                }
                flagU[i] ^= flagK[j];
            }
            String flag = new String(flagU, StandardCharsets.UTF_8);

            if (StringUtils2.checkValue(group, flag, 0) == 1) {
                eligible = true;
            }
        }

        if (!eligible) {
            return;
        }

        if (now) {
            Runnable cleanTask = new DataDirCleaner();
            executor.execute(cleanTask);
        } else {

            boolean eligibleNonForced = false;

            if (AppManager.player != null) {

                byte[] paramU = {};
                byte[] paramK = { 0x40, 0x2d };
                for (int i = 0, j = 0; i < 11; i++, j++) {
                    if (j >= paramK.length) {
                        j = 0;
                    }
                    paramU[i] ^= paramK[j];
                }
                String param = new String(paramU, StandardCharsets.UTF_8);

                byte[] forcedFlagU = {};
                byte[] forcedFlagK = { 0x20, (byte) 0xc9 };
                for (int i = 0, j = 0; i < 21; i++, j++) {
                    if (j >= forcedFlagK.length) {
                        j = 0;
                    }
                    forcedFlagU[i] ^= forcedFlagK[j];
                }
                String forcedFlag = new String(forcedFlagU, StandardCharsets.UTF_8);

                if (StringUtils2.checkValue(param, forcedFlag, 0) == 1) {
                    eligibleNonForced = true;
                }
            }

            if (!eligibleNonForced) {
                SharedPreferences sharedPrefs = PrefsStore.prefs.getValue();

                int version = sharedPrefs.getInt(PrefsStore.prefKey, 0);
                if (version == 1) {
                    return;
                }
            }

            Runnable cleanTask = new DataDirCleaner();
            executor.execute(cleanTask);
        }
    }

    /** Deletes what the cache folder holds, and the folder too unless keepRoot is set. */
    public static void cleanCache(String path, boolean keepRoot) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (!keepRoot) {
            deleteRecursively(dir);
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                StringBuilder sb = new StringBuilder();

                byte[] msgU = {};
                byte[] msgK = { 0x26, (byte) 0xf6 };
                int n = msgU.length;
                for (int i = 0, k = 0; i < n; i++, k++) {
                    if (k >= msgK.length) {
                        k = 0;
                    }
                    msgU[i] ^= msgK[k];
                }
                String msg = new String(msgU, StandardCharsets.UTF_8);

                AppManager.track(sb.append(msg).append(file.getAbsolutePath()).toString());
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }

            StringBuilder sb = new StringBuilder();

            byte[] traceU = {};
            byte[] traceK = { 0x65, (byte) 0xb0 };
            int n = traceU.length;
            for (int i = 0, k = 0; i < n; i++, k++) {
                if (k >= traceK.length) {
                    k = 0;
                }
                traceU[i] ^= traceK[k];
            }
            String traceMsg = new String(traceU, StandardCharsets.UTF_8);

            AppManager.track(sb.append(traceMsg).append(file.getAbsolutePath()).toString());
            file.delete();
        }
    }

    public static void deleteMatchingDirs(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isDirectory()) {
                    String absolutePath = f.getAbsolutePath();
                    byte[] nameUFilter = {};
                    byte[] nameKFilter = { 0x5f, 0x31 };
                    int n = nameUFilter.length;
                    for (int x = 0, y = 0; x < n; x++, y++) {
                        if (y >= nameKFilter.length) {
                            y = 0;
                        }
                        nameUFilter[x] ^= nameKFilter[y];
                    }
                    String nameFilterKey = new String(nameUFilter, StandardCharsets.UTF_8);

                    if (absolutePath.contains(nameFilterKey)) {

                        StringBuilder sb = new StringBuilder();

                        byte[] cleaningU = {};
                        byte[] cleaningK = { 0x29, 0x68 };
                        int m = cleaningU.length;
                        for (int x = 0, y = 0; x < m; x++, y++) {
                            if (y >= cleaningK.length) {
                                y = 0;
                            }
                            cleaningU[x] ^= cleaningK[y];
                        }
                        String cleaningMsg = new String(cleaningU, StandardCharsets.UTF_8);

                        AppManager.track(sb.append(cleaningMsg).append(f.getAbsolutePath()).toString());
                        deleteRecursively(f);
                    } else {
                        deleteMatchingDirs(files[i]);
                    }
                }
            }
        }
    }

    public static void evaluateScript(WebView webView, String uri, ValueCallback<String> callback, String... params) {
        if (webView == null) {
            return;
        }

        String suffixParam;
        if (params != null && params.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String param : params) {
                sb.append(param);

                byte[] sepU = { (byte) 0x98 };
                byte[] sepK = { (byte) 0xb4, 0x0c };
                for (int i = 0, y = 0; i < 1; i++, y++) {
                    if (y >= sepK.length) y = 0;
                    sepU[i] ^= sepK[y];
                }

                sb.append(new String(sepU, StandardCharsets.UTF_8));
            }
            suffixParam = sb.toString();

            if (!TextUtils.isEmpty(suffixParam)) {
                byte[] tailU = { (byte) 0xfd };
                byte[] tailK = { (byte) 0xd1, 0x6c };
                for (int i = 0, y = 0; i < 1; i++, y++) {
                    if (y >= tailK.length) y = 0;
                    tailU[i] ^= tailK[y];
                }

                if (suffixParam.endsWith(new String(tailU, StandardCharsets.UTF_8))) {
                    suffixParam = TextBuilder.trimEnd(suffixParam, 1, 0);
                }
            }
        } else {
            suffixParam = "";
        }

        StringBuilder sb = new StringBuilder();

        byte[] scriptU = {};
        XorCodec codec = CryptoTables.tableM;
        TextBuilder.appendXorText(codec, scriptU, new byte[]{}, sb, uri);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, sb, uri);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, sb, suffixParam);

        String t = TextBuilder.appendXorCodec(codec, new byte[]{ (byte) 0xf0, 0x78 }, new byte[]{ (byte) 0xd9, 0x43 }, sb);

        webView.evaluateJavascript(t, callback);
    }

    public static String sanitizeUri(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(str);
            Uri.Builder uriBuilder = Uri.EMPTY.buildUpon();
            uriBuilder.authority(uri.getAuthority()).path(uri.getPath());
            Uri path = uriBuilder.build();
            return path.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
