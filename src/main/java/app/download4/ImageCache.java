/*
 * Owns the on-disk cache for a downloaded image and the callbacks other classes hook into it.
 * clearTask deletes the cache root and is invoked by WallpaperLoadTask when the URL changes.
 * loadListener is passed to CacheManager downloads and only logs finished, non-resumable entries.
 * The inner ImageDownloadMsg is a separate HTTP path: it decodes the streamed response into a
 * bitmap and re-encodes it as JPEG into a lazily created file. A preference flag tracks whether
 * that write has run. Directory names come from byte arrays resolved on each call or at class
 * load.
 */
package app.download4;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import app.connection.FileLogger;
import app.core.MainApplication;
import app.dialog22.TaskRunnable;
import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.EventRecord;
import app.download2.EventListener;
import app.fileutil.FileUtils;
import app.media2.MediaUtils;
import app.support2.Preferences;
import app.tasks.DefaultTasks;

import com.beldetia.common.http.HttpMsg;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.StatHttpMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ImageCache {
    public static final String TAG;
    /**
     * All exceptions and errors are printed and swallowed, so a failed delete never propagates to
     * the caller, which goes on to enqueue its download.
     */
    public Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            try {
                FileUtils.deleteRecursively(new File(ImageCache.getCacheRoot()));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    };
    /**
     * dir is null until the first response, is then set once and reused by later responses. The
     * same holds for file.
     */
    public File dir = null;
    public final String label;
    public final EventListener defaultListener = LogStateListener.INSTANCE;
    public File file = null;
    public final Runnable finishTask = new TaskRunnable(this, 6);
    public final EventListener loadListener = new EventListener() {
        @Override
        public void onEvent(DownloadEntry downloadEntry) {
            // Progress events and resumable interruptions are ignored. Only an entry that is
            // finished and cannot resume is logged, together with its toString().
            if (!downloadEntry.canResume() && downloadEntry.isFinished()) {
                byte[] tagBytes = {42, 56, 21, 41, 10, 32, 56, 44, 41, 58, 28, 59, 28, 38, 13, 45, 11};
                byte[] tagKey = {121, 72};
                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] messageBytes = {-35, -29, -50, -30, -43, -29, -40, -24, -103, -1, -55, -32, -40, -1, -47, -84,
                        -53, -23, -54, -84, -36, -2, -53, -29, -53, -96, -103};
                byte[] messageKey = {-71, -116};
                for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                }
                FileLogger.logEvent(tag, new String(messageBytes, StandardCharsets.UTF_8) + downloadEntry.toString());
            }
        }
    };
    public final Runnable startTask = DefaultTasks.START;

    static {
        byte[] tagBytes = {-64, -108, -1, -123, -32, -116, -46, -128, -61, -106, -10, -105, -10, -118, -25, -127, -31};
        byte[] tagKey = {-109, -28};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public ImageCache() {
        byte[] labelBytes = {-35, 98, -29, 117, -52, 106, -35, 117, -44};
        byte[] labelKey = {-68, 6};
        for (int i = 0, k = 0; i < labelBytes.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            labelBytes[i] ^= labelKey[k];
        }
        label = new String(labelBytes, StandardCharsets.UTF_8);
    }

    /**
     * Builds a GET request whose stream response is written as a JPEG into dir/file.
     */
    public class ImageDownloadMsg extends StatHttpMsg {
        public String url;

        public ImageDownloadMsg(String str) {
            super(str);
            this.url = str;
        }

        @Override
        public boolean execute() {
            // A null or empty url is not rejected by returning false. execute throws
            // NullPointerException with a fixed message instead.
            if (!TextUtils.isEmpty(this.url)) {
                this.requestUrl = this.url;
                this.method = HttpMsg.Method.GET;
                this.responseType = HttpMsg.ResponseType.STREAM;
                // Only onResponse does any work. Every other lifecycle callback is intentionally
                // empty.
                this.delegate = new HttpMsg.Delegate() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void afterConnect() {
                    }

                    @Override
                    public void beforeReadContent() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onRetry() {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception exc) {
                    }

                    @Override
                    public void onSocketTimeOut(Exception exc) {
                    }

                    @Override
                    public void onResponse(int code, HashMap<String, String> headers, int contentLength,
                                           InputStream inputStream, int extra) {
                        // The flag is cleared before writing and set true only after the finally
                        // block. Because exceptions are caught, it ends up true even when decoding
                        // or writing failed.
                        Preferences.getInstance(MainApplication.instance).putBoolean(Preferences.KEY_IMAGE_SAVED, false);
                        if (ImageCache.this.dir == null) {
                            // The default location is the public Downloads storage directory,
                            // resolved by MediaUtils.
                            ImageCache.this.dir = new File(MediaUtils.getStorageFile(Environment.DIRECTORY_DOWNLOADS) + File.separator);
                        }
                        if (!ImageCache.this.dir.exists() || !ImageCache.this.dir.isDirectory()) {
                            // The result of mkdirs is ignored. A failure surfaces later as an
                            // exception from FileOutputStream, which the catch below prints.
                            ImageCache.this.dir.mkdirs();
                        }
                        if (ImageCache.this.file == null) {
                            byte[] nameBytes = {14, 73, 48, 94, 31, 65, 14, 94, 7};
                            byte[] nameKey = {111, 45};
                            for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
                                if (k >= nameKey.length) {
                                    k = 0;
                                }
                                nameBytes[i] ^= nameKey[k];
                            }
                            ImageCache.this.file = new File(ImageCache.this.dir.getAbsolutePath(),
                                    new String(nameBytes, StandardCharsets.UTF_8));
                        }
                        if (!ImageCache.this.file.exists() || !ImageCache.this.file.isFile()) {
                            try {
                                // A failure here is only printed, because the FileOutputStream
                                // below creates the file anyway when its directory exists.
                                ImageCache.this.file.createNewFile();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Bitmap bitmap = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            // Opening the stream truncates any earlier image before decoding
                            // starts. If decodeStream returns null, the file is left empty.
                            fileOutputStream = new FileOutputStream(ImageCache.this.file);
                            bitmap = LMBitmapHelper.decodeStream(inputStream);
                            if (bitmap != null) {
                                // Whatever the source format, the image is re-encoded as JPEG at
                                // quality 100.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (bitmap != null) {
                                bitmap.isRecycled();
                            }
                            // Closing in finally releases the file handle even when decoding or
                            // compression throws.
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Preferences.getInstance(MainApplication.instance).putBoolean(Preferences.KEY_IMAGE_SAVED, true);
                    }
                };
                this.callback = statCallback;
                return true;
            }
            byte[] messageBytes = {50, -29, 43, -79, 41, -28, 43, -3};
            byte[] messageKey = {71, -111};
            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            throw new NullPointerException(new String(messageBytes, StandardCharsets.UTF_8));
        }
    }

    /**
     * Queues a silent download of the ad resource at url into getTempRoot(), whose events reach
     * defaultListener; clearCacheDir in app.splash.TaskRunnable empties that directory again.
     */
    public void downloadAdResource(String url) {
        EventRecord.Builder builder = new EventRecord.Builder(url);
        builder.silent = true;
        builder.retry = true;
        builder.path = getTempRoot();
        CacheManager.Holder.INSTANCE.sendRequestWithListener(new EventRecord(builder), defaultListener);
    }

    /**
     * The name is resolved again on every call and handed to CacheManager.getSubDir with true, so
     * callers get the path string CacheManager returns.
     */
    public static String getCacheRoot() {
        byte[] nameBytes = {-123, 68, -102, 85, -123, 92, -92, 81, -123};
        byte[] nameKey = {-10, 52};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        return CacheManager.Holder.INSTANCE.getSubDir(new String(nameBytes, StandardCharsets.UTF_8), true);
    }

    /**
     * Resolved the same way as getCacheRoot but with a different subdirectory name.
     */
    public static String getTempRoot() {
        byte[] nameBytes = {83, -85, 76, -70, 83, -77, 118, -78, 68, -66, 79, -119, 69, -88};
        byte[] nameKey = {32, -37};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        return CacheManager.Holder.INSTANCE.getSubDir(new String(nameBytes, StandardCharsets.UTF_8), true);
    }
}
