/*
 * Runnable posted by scheduleLoad. It copies the image at uri into a cache JPEG through
 * copyUriToFile and checks the result. It then requests upload credentials with a LoadCallback
 * that holds this task and the file path. Failures before that point go to the listener as code 1
 * (null uri, empty path or missing file), 2 (size) or 4 (exception). LoadCallback and
 * UploadRunnable later read this task's uri and listener.
 */
package app.media.thumb;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import app.connection.FileLogger;
import app.util.CryptoTables;

public class ThumbnailTask implements Runnable {
    public final Uri uri;
    public final ThumbnailHelper.ThumbnailListener listener;

    public ThumbnailTask(Uri uri, ThumbnailHelper.ThumbnailListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null uri is reported with a null uri argument, and no file is created.
        if (null == uri) {
            if (null != listener) {
                listener.onError(1, null,
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
            }
            FileLogger.logEvent(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                    CryptoTables.decodeString(new byte[]{}, new byte[]{}));
            return;
        }

        String filePath = "";
        try {
            filePath = ThumbnailHelper.copyUriToFile(uri);
            FileLogger.logEvent(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                    CryptoTables.decodeString(new byte[]{}, new byte[]{}) + filePath);
            // An empty path means copyUriToFile already failed and removed any partial file, so
            // nothing is deleted here.
            if (TextUtils.isEmpty(filePath)) {
                if (null != listener) {
                    listener.onError(1, uri,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                }
                return;
            }

            File tmpFile = new File(filePath);
            if (!tmpFile.exists() || !tmpFile.isFile()) {
                if (null != listener) {
                    listener.onError(1, uri,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                }
                FileLogger.logEvent(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                return;
            }

            long fileLen = tmpFile.length();
            CryptoTables.decodeString(new byte[]{}, new byte[]{});
            CryptoTables.decodeString(new byte[]{}, new byte[]{});
            // The limit matches uploadFile's 5242880 bytes, so a file that passes here is not
            // rejected there for size. A file of 5242881 bytes gets code 2 with the length
            // appended.
            if (fileLen <= 0 || fileLen > 5 * 1024 * 1024) {
                if (null != listener) {
                    listener.onError(2, uri,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}) + fileLen);
                }
                ThumbnailHelper.deleteFile(filePath);
                FileLogger.logEvent(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}) + fileLen);
                return;
            }
            // From here the cached file belongs to LoadCallback, which deletes it on a failed
            // credential answer; otherwise uploadFile deletes it.
            ThumbnailHelper.submitUpload(new LoadCallback(this, filePath));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onError(4, uri, e.toString());
            }
            ThumbnailHelper.deleteFile(filePath);
            FileLogger.logEvent(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                    CryptoTables.decodeString(new byte[]{}, new byte[]{}) + e);
        }
    }
}
