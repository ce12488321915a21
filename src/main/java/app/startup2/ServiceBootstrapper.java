package app.startup2;

import android.content.Context;
import android.os.Looper;

import app.database.SqlStore;
import app.download2.CacheManager;
import app.download2.DownloadManager;
import app.download2.DownloadRegistry;
import app.tasks.TimedTask;
import app.util3.NamedHandlerThread;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ServiceBootstrapper extends TimedTask {

    public final Context context;

    public ServiceBootstrapper(Context context) {
        this.context = context;
        // XOR with a repeating key
        byte[] data = {};
        byte[] key = {23, 118};
        int index = 0;
        int keyIndex = 0;
        while (index < 18) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.name = new String(data, charset);
    }

    @Override
    public void execute() {
        DownloadRegistry.tracker = new DownloadRegistry.Tracker() {};

        String tag = CacheManager.TAG;
        CacheManager cacheManager = CacheManager.Holder.INSTANCE;

        Context context = this.context;
        Objects.requireNonNull(cacheManager);
        CacheManager.appContext = context.getApplicationContext();

        Context appContext = CacheManager.appContext;
        CacheManager.storage = new SqlStore(appContext);

        DownloadManager downloadManager = new DownloadManager();
        CacheManager.resourceTable = downloadManager;
        downloadManager.database = CacheManager.storage;

        byte[] data = {};
        byte[] key = {-112, 55};
        int index = 0;
        int keyIndex = 0;
        while (index < 14) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String str = new String(data, charset);

        NamedHandlerThread workerThread = new NamedHandlerThread(str, 10);
        CacheManager.workerThread = workerThread;
        workerThread.start();
        Looper looper = CacheManager.workerThread.getLooper();
        CacheManager.handler = cacheManager.new CacheHandler(looper);
    }
}
