package app.chat.join;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.beldetia.common.resource.LMBitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.async.pool.ParamEncoder;
import codec.StringDecoder;
import storage.StorageUtils;
import app.text.TextBuilder;
import app.util3.HandlerThreads;
import app.util.CryptoTables;

public class ImageWatcher {

    public ImageWatcher(Context context) {
        handler = ParamEncoder.newHandler(context);
        this.context = context.getApplicationContext();
    }

    public static String saveBitmap(Bitmap bitmap, boolean noAlbum) {
        File dir = new File(getSaveDirectory());
        if (!(dir.exists() || dir.mkdirs())) {
            return null;
        }
        File file;
        if (bitmap == null) {
            return null;
        }
        byte[] bs = {};
        StringDecoder decoder = CryptoTables.tableL;
        StringBuilder builder = new StringBuilder().append(decoder.decode(bs, new byte[]{}));
        String item = noAlbum ? "" : TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{},
                new StringBuilder().append(ALBUM_NAME));
        builder.append(item).append(System.currentTimeMillis());
        file = new File(dir, TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder));
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.toString();
            return null;
        }
        decoder.decode(new byte[]{}, new byte[]{});
        file.toString();
        return file.getAbsolutePath();
    }

    public static String getSaveDirectory() {
        if (TextUtils.isEmpty(directoryPath)) {
            StringBuilder builder = TextBuilder.newBuilderWith(StorageUtils.getExternalDir(
                    Environment.DIRECTORY_PICTURES, true, false)).append(File.separator);
            byte[] bs = {};
            byte[] mask = {-104, -105};
            int length = bs.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                bs[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            directoryPath = builder.append(new String(bs, charset)).toString();
        }
        return directoryPath;
    }

    // Retries every 300 ms until the image can be loaded, giving up after 18 retries.
    public static void checkImage(ImageWatcher watcher, String path) {
        watcher.busy = true;
        boolean val;
        if (TextUtils.isEmpty(path)) {
            val = false;
        } else {
            val = LMBitmapHelper.loadBitmap(path) != null;
            byte[] bs = {};
            byte[] mask = {-21, 127};
            int i = 0;
            int j = 0;
            while (i < 15) {
                if (j >= 2) {
                    j = 0;
                }
                bs[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
        }
        if (val) {
            watcher.handler.post(new ImageScanCallbackTask(watcher, path));
            watcher.retryCount = 0;
            watcher.busy = false;
        } else {
            if (watcher.retryCount <= 17) {
                HandlerThreads.getPrimaryHandler().postDelayed(new ImageScanRetryTask(watcher, path), 300);
                watcher.retryCount++;
            } else {
                watcher.retryCount = 0;
                watcher.busy = false;
            }
        }
    }

    public void unregister() {
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        callback = null;
        registered = false;
    }

    public void register(ResultListener listener) {
        if (!registered) {
            registered = true;
            resolver = context.getContentResolver();
            observer = new ImageContentObserver(this, null);
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            callback = listener;
        }
    }

    public interface ResultListener {
        void onImagePath(String path);
    }

    public Handler handler;

    public Context context;

    public boolean registered;

    public String lastUri;

    public boolean busy;

    public int retryCount = 0;

    public ResultListener callback;

    public ContentObserver observer;

    public ContentResolver resolver;

    public static String directoryPath;

    public static final String EXTERNAL_URI_PREFIX;

    public static final String ALBUM_NAME;

    public static final String CLASS_NAME;

    static {
        byte[] bs = {};
        StringDecoder decoder = CryptoTables.tableL;
        decoder.decode(bs, new byte[]{});
        ALBUM_NAME = decoder.decode(new byte[]{}, new byte[]{});
        CLASS_NAME = ImageWatcher.class.getCanonicalName();
        EXTERNAL_URI_PREFIX = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()
                + decoder.decode(new byte[]{}, new byte[]{});
        directoryPath = "";
    }
}
