/*
 * Static helpers that turn a picked media Uri into a JPEG in the app cache directory and upload
 * it. Two entry points post work to the secondary handler thread. scheduleLoad runs a
 * ThumbnailTask: copyUriToFile, a size check, submitUpload, then LoadCallback and uploadFile.
 * validateAndProcess checks a video's duration and copied size, then calls createThumbnail, which
 * saves a frame and passes it to NormalVidInfo.loadInfo. buildCachePath names files from the
 * current time, and deleteFile removes them on failure or after an upload attempt. Callers learn
 * outcomes only through ThumbnailListener or UploadListener, as integer codes: 1 missing input or
 * file, 2–3 size, 4 exception, 5–6 credentials, 7 connection or HTTP, 8 duration.
 */
package app.media.thumb;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.obleno.recordlib.service.util.BaseMediaHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import codec.StringDecoder;
import app.core3.AppManager;
import app.connection.FileLogger;
import app.media2.MediaItem2;
import app.media2.MediaUtils;
import app.media2.ResultCallback;
import app.text.TextBuilder;
import app.util3.HandlerThreads;
import app.util.CryptoTables;

public class ThumbnailHelper {

    /**
     * Tag for this class's FileLogger entries. The static initializer builds it once, before any
     * helper can log.
     */
    public static final String logTag;

    static {
        //  异或解码字符串
        byte[] tagData = {};
        // XORs each byte of tagData with tagKey, resetting k to 0 once it reaches the key length.
        // The resulting tag is fixed for the life of the class.
        byte[] tagKey = {-124, -118};
        int i = 0;
        int k = 0;
        while (i < tagData.length) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
            i++;
            k++;
        }
        logTag = new String(tagData, StandardCharsets.UTF_8);
        //  解码结果未被使用
        byte[] unusedData = {};
        byte[] unusedKey = {-90, 108};
        i = 0;
        k = 0;
        while (i < unusedData.length) {
            if (k >= unusedKey.length) {
                k = 0;
            }
            unusedData[i] ^= unusedKey[k];
            i++;
            k++;
        }
        new String(unusedData, StandardCharsets.UTF_8);
    }

    public interface Callback {
    }

    /** The owner a batch upload reports its finished list to. */
    public interface Marker2 {
    }

    public interface ThumbnailListener {
        /**
         * From uploadFile, progress is a percentage from 0 to 100, computed as bytes sent over
         * file length and truncated.
         */
        void onProgress(Uri uri, int progress);

        void onError(int code, Uri uri, String error);

        /**
         * uploadFile calls onComplete(uri, "", coverUrl), so the coverUrl slot receives an empty
         * string and the videoUrl slot receives the cover url.
         */
        void onComplete(Uri uri, String coverUrl, String videoUrl);
    }

    /**
     * Hears how the upload of a file ends: its uploaded url, or the error it failed with.
     */
    public interface UploadListener {
        void onUploadFailed(int errorCode, Uri uploadUri, String message);

        /**
         * uploadFile's success path, through upload, passes an empty message and the coverUrl
         * argument as uploadedUrl.
         */
        void onUploadSuccess(Uri uploadUri, String message, String uploadedUrl);

        void onUploadProgress(Uri uploadUri, int progress);
    }

    //  生成视频缩略图并保存
    public static void createThumbnail(Uri videoUri, String filePath, String videoName,
                                       ThumbnailListener listener) {
        // A null uri is reported as code 1 with a null uri, and the method returns before any
        // cache file is named or written.
        if (videoUri == null) {
            if (listener != null) {
                byte[] data = {};
                byte[] key = {54, 2};
                int i = 0;
                int k = 0;
                while (i < 13) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                listener.onError(1, null, new String(data, StandardCharsets.UTF_8));
            }
            byte[] data = {};
            byte[] key = {-73, 60};
            int i = 0;
            int k = 0;
            while (i < 26) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            new String(data, StandardCharsets.UTF_8);
            return;
        }
        // The output name depends only on the millisecond clock, so two calls in the same
        // millisecond resolve to the same path.
        String outFilePath = buildCachePath(System.currentTimeMillis() + "");
        System.currentTimeMillis();
        boolean loadThumbSucc = false;
        String mediaTag = MediaUtils.TAG;
        StringBuilder uriLogBuilder = new StringBuilder();
        StringDecoder tableM = CryptoTables.tableM;
        // Logs videoName, videoUri and filePath under MediaUtils.TAG before any thumbnail source
        // is tried.
        TextBuilder.appendDecoded(tableM, new byte[]{}, new byte[]{102, -118}, uriLogBuilder, videoName);
        uriLogBuilder.append(tableM.decode(new byte[]{}, new byte[]{})).append(videoUri);
        FileLogger.logEvent(mediaTag,
                TextBuilder.appendDecodedAndBuild(tableM, new byte[]{}, new byte[]{}, uriLogBuilder, filePath));
        Bitmap bitmap = null;
        // On Android Q and later, ContentResolver.loadThumbnail is tried first at 144x144. Any
        // exception is logged and leaves bitmap null, so the fallbacks below still run.
        if (MediaUtils.isAndroidQ()) {
            try {
                bitmap =
                        AppManager.getAppContext().getContentResolver().loadThumbnail(videoUri, new Size(144,
                                144), new CancellationSignal());
            } catch (Exception e) {
                e.printStackTrace();
                byte[] data = {};
                byte[] key = {-67, 63};
                int i = 0;
                int k = 0;
                while (i < 44) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                TextBuilder.logError(new StringBuilder(), new String(data, StandardCharsets.UTF_8), e, MediaUtils.TAG);
                bitmap = null;
            }
        }

        // Fallback order: loadThumbnail, then ThumbnailUtils.createVideoThumbnail(filePath, 1),
        // where 1 is MediaStore MINI_KIND, then LMBitmapHelper.decodeFile(videoName). Each source
        // is tried only while bitmap is still null and its input string is non-empty.
        if (bitmap == null) {
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] data = {};
                    byte[] key = {-7, -1};
                    int i = 0;
                    int k = 0;
                    while (i < 51) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    TextBuilder.logError(new StringBuilder(), new String(data, StandardCharsets.UTF_8), e, MediaUtils.TAG);
                }
            }

            if (bitmap == null) {
                if (!TextUtils.isEmpty(videoName)) {
                    try {
                        // videoName is used as a file path here; validateAndProcess passes the
                        // queried video's description.
                        bitmap = LMBitmapHelper.decodeFile(videoName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        byte[] data = {};
                        byte[] key = {11, -112};
                        int i = 0;
                        int k = 0;
                        while (i < 41) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        TextBuilder.logError(new StringBuilder(), new String(data, StandardCharsets.UTF_8), e, MediaUtils.TAG);
                    }
                }
            }
        }

        //  以下解码结果未被使用
        byte[] unusedData = {};
        byte[] unusedKey = {-3, -65};
        int i = 0;
        int k = 0;
        while (i < 23) {
            if (k >= 2) {
                k = 0;
            }
            unusedData[i] ^= unusedKey[k];
            i++;
            k++;
        }
        new String(unusedData, StandardCharsets.UTF_8);
        System.currentTimeMillis();
        byte[] unusedData2 = {};
        byte[] unusedKey2 = {20, 54};
        i = 0;
        k = 0;
        while (i < 3) {
            if (k >= 2) {
                k = 0;
            }
            unusedData2[i] ^= unusedKey2[k];
            i++;
            k++;
        }
        new String(unusedData2, StandardCharsets.UTF_8);

        // loadThumbSucc becomes true whenever compress returns without throwing. compress's own
        // boolean result is not checked.
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outFilePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                loadThumbSucc = true;
            } catch (Exception e) {
                e.printStackTrace();
                byte[] data = {};
                byte[] key = {16, -53};
                int j = 0;
                int n = 0;
                while (j < 28) {
                    if (n >= 2) {
                        n = 0;
                    }
                    data[j] ^= key[n];
                    j++;
                    n++;
                }
                FileLogger.logEvent(logTag,
                        new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(e).toString());
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Logs the source video path and the chosen output path under logTag.
        StringBuilder pathLogBuilder = new StringBuilder();
        StringDecoder tableL = CryptoTables.tableL;
        TextBuilder.appendDecoded(tableL, new byte[]{}, new byte[]{}, pathLogBuilder, filePath);
        FileLogger.logEvent(logTag,
                TextBuilder.appendDecodedAndBuild(tableL, new byte[]{}, new byte[]{}, pathLogBuilder, outFilePath));

        // Success is judged by the file on disk, not by loadThumbSucc. A missing, non-regular or
        // zero-length output means code 1; any non-empty output file continues to loadInfo.
        File outFile = new File(outFilePath);
        if (!outFile.exists() || !outFile.isFile() || outFile.length() <= 0) {
            if (listener != null) {
                listener.onError(1, videoUri,
                        tableL.decode(new byte[]{}, new byte[]{}));
            }
            tableL.decode(new byte[]{}, new byte[]{});
        } else {
            // The cover info carries type 8 plus both paths. What the listener hears next depends
            // on VidInfoListener, which is given the listener, uri, loadThumbSucc and outFilePath.
            NormalVidInfo coverData = new NormalVidInfo();
            coverData.type = 8;
            coverData.videoPath = filePath;
            coverData.coverPath = outFilePath;
            coverData.loadInfo(new VidInfoListener(coverData, listener, videoUri, loadThumbSucc, outFilePath));
        }
    }

    //  从Uri读取图片并压缩保存到文件
    public static String copyUriToFile(final Uri uri) {
        // Each early failure (null uri, null resolver, null stream) returns an empty string.
        // Callers such as ThumbnailTask test the result with TextUtils.isEmpty.
        if (uri == null) {
            byte[] data = {};
            byte[] key = {25, -16};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            new String(data, StandardCharsets.UTF_8);
            return "";
        }
        ContentResolver resolver = AppManager.application.getContentResolver();
        if (resolver == null) {
            byte[] data = {};
            byte[] key = {70, -30};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            new String(data, StandardCharsets.UTF_8);
            return "";
        }

        InputStream is = null;
        OutputStream os = null;
        String filePath = "";
        try {
            is = resolver.openInputStream(uri);
            if (is == null) {
                byte[] data = {};
                byte[] key = {-38, 1};
                int i = 0;
                int k = 0;
                while (i < data.length) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                new String(data, StandardCharsets.UTF_8);
                return "";
            }
            // The cache file is created before decoding so FileOutputStream can open it. If
            // decoding then fails, the file is deleted and the path cleared.
            filePath = buildCachePath(System.currentTimeMillis() + "");
            File f = new File(filePath);
            os = new BufferedOutputStream(new FileOutputStream(f));
            // Whatever the source format, the image is decoded and re-encoded as JPEG at quality
            // 50. ThumbnailTask then checks the re-encoded size against its 5 MB limit.
            Bitmap bmp = LMBitmapHelper.decodeStream(is);
            if (bmp == null) {
                byte[] data = {};
                byte[] key = {-89, 23};
                int i = 0;
                int k = 0;
                while (i < data.length) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                new String(data, StandardCharsets.UTF_8);
                deleteFile(filePath);
                filePath = "";
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, os);
                // Returning from inside try still runs finally. Closing the BufferedOutputStream
                // there flushes the remaining bytes, so the file is complete by the time the
                // caller uses the path.
                return filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(filePath);
            byte[] data = {};
            byte[] key = {-66, -112};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            FileLogger.logEvent(logTag,
                    new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(e).toString());
            filePath = "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only on failure paths, so the value here is always an empty string.
        return filePath;
    }

    //  保存输入流到文件
    public static String copyStreamToFile(final Uri uri, final int index) {
        // Differs from copyUriToFile in copying the stream byte for byte with no decoding, and in
        // naming the file from the time plus index.
        if (uri == null) {
            byte[] data = {};
            byte[] key = {-13, -48};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            new String(data, StandardCharsets.UTF_8);
            return "";
        }

        ContentResolver resolver = AppManager.application.getContentResolver();
        if (resolver == null) {
            byte[] data = {};
            byte[] key = {80, 110};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            new String(data, StandardCharsets.UTF_8);
            return "";
        }

        InputStream is = null;
        OutputStream os = null;
        String filePath = "";
        try {
            is = resolver.openInputStream(uri);
            if (is == null) {
                byte[] data = {};
                byte[] key = {-20, -2};
                int i = 0;
                int k = 0;
                while (i < data.length) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                new String(data, StandardCharsets.UTF_8);
                return "";
            }
            // The index is concatenated after the millisecond time, so calls in one millisecond
            // with different indexes get different names. For example, time 1000 and index 7 give
            // "10007".
            filePath = buildCachePath("" + System.currentTimeMillis() + index);
            File f = new File(filePath);
            os = new BufferedOutputStream(new FileOutputStream(f));
            // Copies in 1 KB chunks until read returns -1. The BufferedOutputStream is flushed
            // when finally closes it.
            byte[] tmp = new byte[1024];
            int len = -1;
            while (-1 != (len = is.read(tmp))) {
                os.write(tmp, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(filePath);
            byte[] data = {};
            byte[] key = {-77, 92};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            FileLogger.logEvent(logTag,
                    new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(e).toString());
            filePath = "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // On success this is the cache path, valid once finally has closed both streams; on any
        // failure it is an empty string.
        return filePath;
    }

    /**
     * Does nothing for an empty path, a missing file or a directory; the result of delete is
     * ignored and exceptions are only printed. This lets every caller pass an empty or
     * already-removed path without checks.
     */
    public static void deleteFile(String filePath) {
        byte[] data = {};
        byte[] key = {22, 87};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File f = new File(filePath);
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds cache root, separator, subdirectory, separator, fileName and suffix. The subdirectory
     * is created when missing; if that fails, the failure is only logged and the path is still
     * returned.
     */
    public static String buildCachePath(String fileName) {
        StringBuilder dirBuilder = new StringBuilder();
        boolean ready = AppManager.ready;
        dirBuilder.append(BaseMediaHelper.getCacheRoot()).append(File.separator);
        byte[] dirData = {};
        byte[] dirKey = {11, 39};
        int i = 0;
        int k = 0;
        while (i < dirData.length) {
            if (k >= dirKey.length) {
                k = 0;
            }
            dirData[i] ^= dirKey[k];
            i++;
            k++;
        }
        String dirPath = dirBuilder.append(new String(dirData, StandardCharsets.UTF_8)).toString();
        File dir = new File(dirPath);
        // mkdirs returns false when the directory already exists, so the isDirectory check is what
        // treats an existing directory as success.
        boolean succ = dir.mkdirs() || dir.isDirectory();
        if (!succ) {
            byte[] data = {};
            byte[] key = {-68, -60};
            int j = 0;
            int n = 0;
            while (j < 32) {
                if (n >= 2) {
                    n = 0;
                }
                data[j] ^= key[n];
                j++;
                n++;
            }
            FileLogger.logEvent(logTag,
                    new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(dir.getAbsolutePath()).toString());
        }
        StringBuilder pathBuilder = TextBuilder.newBuilderWith(dirPath).append(File.separator).append(fileName);
        byte[] suffixData = {};
        byte[] suffixKey = {-57, -61};
        i = 0;
        k = 0;
        while (i < suffixData.length) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffixData[i] ^= suffixKey[k];
            i++;
            k++;
        }
        return pathBuilder.append(new String(suffixData, StandardCharsets.UTF_8)).toString();
    }

    /**
     * The action and MIME type are both decoded from byte arrays, and the data is the external
     * video content Uri. setDataAndType is used because calling setData and setType separately
     * clears the other value.
     */
    public static Intent createVideoPickIntent() {
        byte[] actionData = {};
        byte[] actionKey = {-92, 102};
        int i = 0;
        int k = 0;
        while (i < actionData.length) {
            if (k >= actionKey.length) {
                k = 0;
            }
            actionData[i] ^= actionKey[k];
            i++;
            k++;
        }
        Intent intent = new Intent(new String(actionData, StandardCharsets.UTF_8));
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        byte[] typeData = {};
        byte[] typeKey = {85, -46};
        i = 0;
        k = 0;
        while (i < typeData.length) {
            if (k >= typeKey.length) {
                k = 0;
            }
            typeData[i] ^= typeKey[k];
            i++;
            k++;
        }
        intent.setDataAndType(uri, new String(typeData, StandardCharsets.UTF_8));
        return intent;

    }

    //  异步请求缩略封面图
    public static void scheduleLoad(final Uri uri, final ThumbnailListener listener) {
        // Logs the uri and posts a ThumbnailTask, returning at once. A null uri is handled inside
        // the task, not here.
        byte[] data = {};
        byte[] key = {-123, 51};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        FileLogger.logEvent(logTag,
                new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(uri).toString());
        HandlerThreads.postSecondary(new ThumbnailTask(uri, listener));
    }

    //  本地校验视频并生成封面
    public static void validateAndProcess(final Uri uri, final ThumbnailListener listener, final long checkLong,
                                          final long durationMin, final long durationMax, final boolean checkNowh) {
        // checkLong is the maximum copied size in bytes, with -1 meaning 10 MB. durationMax is in
        // milliseconds, with -1 meaning 60000. A durationMin of -1 disables the lower bound.
        // checkNowh lets a video with no duration, type or width through the duration check.
        byte[] data = {};
        byte[] key = {-111, 71};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        FileLogger.logEvent(logTag,
                new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(uri).toString());
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                if (null == uri) {
                    if (null != listener) {
                        listener.onError(1, null,
                                CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                    }
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    return;
                }

                try {
                    // The first query uses the default projection. If it returns null, the query
                    // is repeated with an empty projection array before giving up with code 1.
                    MediaItem2 video = MediaUtils.queryVideoInfo(uri, null, null, null, null);
                    if (null == video) {
                        String[] projection = {};
                        FileLogger.logEvent(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                                CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                        video = MediaUtils.queryVideoInfo(uri, projection, null, null, null);
                    }
                    if (null == video) {
                        if (null != listener) {
                            listener.onError(1, uri,
                                    CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                        }
                        CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        return;
                    }

                    // Durations under 1000 are treated as seconds and scaled to milliseconds: 45
                    // becomes 45000, while 0 stays 0.
                    long duration = video.duration;
                    if (duration < 1000) {
                        duration *= 1000;
                    }
                    // For example, with durationMax -1 a 75000 ms video exceeds the 60000 limit.
                    // With durationMin 3000, a 2000 ms video is below the lower bound.
                    if (duration > ((-1 == durationMax) ? 60 * 1000 : durationMax)
                            || ((-1 != durationMin) && duration < durationMin)) {
                        // An out-of-range video is rejected with code 8, except when checkNowh is
                        // true and duration, type and width are all 0.
                        if (!checkNowh ||
                                (0 != duration || 0 != video.type || 0 != video.width)) {
                            if (null != listener) {
                                listener.onError(8, uri,
                                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                            }
                            CryptoTables.decodeString(new byte[]{}, new byte[]{});
                            CryptoTables.decodeString(new byte[]{}, new byte[]{});
                            return;
                        }
                    }
                    // The copy uses MediaUtils.copyUriToFile, not this class's copyUriToFile, with
                    // a name starting from the current millisecond time.
                    String localFilePath = MediaUtils.copyUriToFile(uri,
                            System.currentTimeMillis() + CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}), true);
                    String videoName = video.description;
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});

                    if (TextUtils.isEmpty(localFilePath)) {
                        if (null != listener) {
                            listener.onError(1, uri,
                                    CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                        }
                        CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        return;
                    }

                    File tmpFile = new File(localFilePath);
                    if (!tmpFile.exists() || !tmpFile.isFile()) {
                        if (null != listener) {
                            listener.onError(1, uri,
                                    CryptoTables.decodeString(new byte[]{}, new byte[]{}));

                        }
                        CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        return;
                    }

                    long size = tmpFile.length();
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});

                    // With checkLong -1 the limit is 10485760 bytes. A 12 MB copy (12582912 bytes)
                    // gets code 3 with the size appended, and so does an empty copy.
                    if (size <= 0 || size > ((-1 == checkLong) ? 10 * 1024 * 1024 : checkLong)) {
                        if (null != listener) {
                            listener.onError(3, uri,
                                    CryptoTables.decodeString(new byte[]{}, new byte[]{}) + size);
                        }
                        CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        return;
                    }

                    // The thumbnail is made on this same secondary thread. Its result reaches the
                    // listener through createThumbnail's own paths.
                    createThumbnail(uri, localFilePath, videoName, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != listener) {
                        listener.onError(4, uri, e.toString());
                    }
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    e.toString();
                }
            }
        });
    }

    //  请求上传凭证
    public static void submitUpload(ResultCallback callback) {
        // The callback is wrapped in ResponseParser and queued on HttpManager, so the answer
        // arrives later at callback.onResult. LoadCallback expects code 1 with an AuthInfo there.
        ResponseParser parser = new ResponseParser(callback);
        HttpManager.getInstance().enqueue(parser);
    }

    /** Uploads the file as uploadFile does; a finished upload hands its url to the listener. */
    public static void upload(Uri uri, String filePath, String uploadUrl, String coverUrl,
                              final UploadListener listener) {
        // Adapts a ThumbnailListener to an UploadListener one call at a time, keeping each
        // argument in its original position.
        uploadFile(uri, filePath, uploadUrl, coverUrl, new ThumbnailListener() {
            @Override
            public void onProgress(Uri uploadUri, int progress) {
                listener.onUploadProgress(uploadUri, progress);
            }

            @Override
            public void onError(int code, Uri uploadUri, String error) {
                listener.onUploadFailed(code, uploadUri, error);
            }

            @Override
            public void onComplete(Uri uploadUri, String message, String uploadedUrl) {
                listener.onUploadSuccess(uploadUri, message, uploadedUrl);
            }
        });
    }

    //  携带凭证上传封面图
    public static void uploadFile(Uri uri, String filePath, String uploadUrl, String coverUrl,
                                  ThumbnailListener listener) {
        // ending_flg is never changed; the loop below runs once because every path through it ends
        // in break.
        int ending_flg = 1;
        // The upload limit is 5242880 bytes, the same 5 MB that ThumbnailTask checks before
        // requesting credentials.
        long uploadMax = 5 * 1024 * 1024L;
        CryptoTables.decodeString(new byte[]{}, new byte[]{});

        //  错误判定
        if (TextUtils.isEmpty(uploadUrl)) {
            if (null != listener) {
                listener.onError(6, uri,
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
            }
            deleteFile(filePath);
            FileLogger.logEvent(logTag,
                    CryptoTables.decodeString(new byte[]{}, new byte[]{}));
            return;
        }
        File tmpFile = new File(filePath);
        // A missing or non-regular file is code 1. There is nothing to delete on this path.
        if (!tmpFile.exists() || !tmpFile.isFile()) {
            if (null != listener) {
                listener.onError(1, uri,
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
            }
            FileLogger.logEvent(logTag,
                    CryptoTables.decodeString(new byte[]{}, new byte[]{}));
            return;
        }
        long fileLen = tmpFile.length();
        // For example, a 6 MB file is 6291456 bytes, which is over 5242880, so it gets code 2 with
        // the length appended and is deleted. An empty file is rejected the same way.
        if (fileLen <= 0 || fileLen > uploadMax) {
            if (null != listener) {
                listener.onError(2, uri,
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}) + fileLen);
            }
            deleteFile(filePath);
            FileLogger.logEvent(logTag,
                    CryptoTables.decodeString(new byte[]{}, new byte[]{}) + fileLen);
            return;
        }

        CryptoTables.decodeString(new byte[]{}, new byte[]{});
        HttpURLConnection connection = null;
        // Every break inside try still runs finally, so the connection is disconnected and
        // filePath deleted after any attempt, successful or not.
        while (ending_flg == 1) {
            try {
                URL url = new URL(uploadUrl);
                connection = (HttpURLConnection) url.openConnection();
                if (null == connection) {
                    if (null != listener) {
                        listener.onError(7, uri,
                                CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                    }
                    FileLogger.logEvent(logTag,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                    break;
                }
                // setDoOutput(true) lets the body be written through getOutputStream. The request
                // method and the seven headers all come from decoded strings.
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                connection.setRequestMethod(CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                // Connect timeout is 15 seconds and read timeout 20 seconds. Exceeding either
                // throws into the code-4 catch.
                connection.setConnectTimeout(1000 * 15);
                connection.setReadTimeout(1000 * 20);
                connection.setRequestProperty(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(CryptoTables.decodeString(new byte[]{}, new byte[]{}),
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}));

                FileInputStream localFileStream = null;
                try {
                    localFileStream = new FileInputStream(tmpFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    e.toString();
                }
                // If the file cannot be opened, the result is code 7; the connection is still
                // disconnected in finally.
                if (localFileStream == null) {
                    if (null != listener) {
                        listener.onError(7, uri,
                                CryptoTables.decodeString(new byte[]{}, new byte[]{}));

                    }
                    FileLogger.logEvent(logTag,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                    break;
                }

                OutputStream os = null;
                try {
                    os = connection.getOutputStream();

                } catch (Exception e) {
                    e.printStackTrace();
                    CryptoTables.decodeString(new byte[]{}, new byte[]{});
                    e.toString();
                }
                // The file stream is closed here because the close after the copy loop is skipped
                // by this break.
                if (os == null) {
                    try {
                        localFileStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (null != listener) {
                        listener.onError(7, uri,
                                CryptoTables.decodeString(new byte[]{}, new byte[]{}));

                    }
                    FileLogger.logEvent(logTag,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                    break;
                }

                int bufferSize = 64 * 1024;
                long totalNum = 0;
                byte[] tempByte = new byte[bufferSize];
                // Sends the file in 64 KB chunks until fileLen bytes have gone, end of file, or a
                // read or write error. An error only stops the copy; the request is still
                // completed and its response code checked. Progress example: 131072 of 262144
                // bytes gives 0.5 × 100, so 50.
                while (totalNum < fileLen) {
                    int length = -1;
                    try {
                        length = localFileStream.read(tempByte);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // A read of 0 bytes sends nothing and is not counted; the loop simply reads
                    // again.
                    if (length == -1) {
                        break;
                    } else if (length != 0) {
                        try {
                            os.write(tempByte, 0, length);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                        totalNum += length;
                        if (null != listener) {
                            listener.onProgress(uri, (int) (long) ((float) totalNum / fileLen * 100.0));
                            CryptoTables.decodeString(new byte[]{}, new byte[]{});
                        }
                    }
                }

                // Closing os ends the request body; getResponseCode then waits for the server's
                // reply.
                localFileStream.close();
                os.close();

                int responseCode = connection.getResponseCode();
                // Only status 200 counts as success, reported as onComplete(uri, "", coverUrl).
                // Any other status, such as 201, becomes code 7 with the status appended.
                if (200 == responseCode) {
                    if (null != listener) {
                        listener.onComplete(uri, "", coverUrl);

                    }
                    FileLogger.logEvent(logTag,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                } else {
                    if (null != listener) {
                        listener.onError(7, uri,
                                CryptoTables.decodeString(new byte[]{}, new byte[]{}) + responseCode);
                    }

                    FileLogger.logEvent(logTag,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}) + responseCode);
                }

                break;
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.onError(4, uri,
                            CryptoTables.decodeString(new byte[]{}, new byte[]{}) + e);
                }
                FileLogger.logEvent(logTag,
                        CryptoTables.decodeString(new byte[]{}, new byte[]{}) + e);
                break;
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                deleteFile(filePath);
            }
        }
    }
}
