package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Downloads a request's file into its folder, trying again up to its retry count, and tells the
 * listener how it ended when the request asks for it.
 */
public class Downloader {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static class Holder {
        public static final Downloader INSTANCE = new Downloader();
    }

    /** Told when a download has ended. */
    public interface Listener {
        void onComplete(DownloadRequest request, File file);

        void onFailed(DownloadRequest request, Exception error);
    }

    public Future<?> start(DownloadRequest request, Listener listener) {
        FutureTask<Void> task = new FutureTask<>(() -> run(request, listener), null);
        if (request.background) {
            executor.execute(task);
        } else {
            task.run();
        }
        return task;
    }

    private void run(DownloadRequest request, Listener listener) {
        File file = new File(request.saveDir, request.fileName);
        if (file.exists() && !request.replaceExisting) {
            if (request.notifyDone && listener != null) {
                listener.onComplete(request, file);
            }
            return;
        }
        Exception error = null;
        for (int attempt = 0; attempt <= request.retryCount; attempt++) {
            try {
                download(request.url, file);
                if (request.notifyDone && listener != null) {
                    listener.onComplete(request, file);
                }
                return;
            } catch (IOException e) {
                error = e;
            }
        }
        if (request.notifyDone && listener != null) {
            listener.onFailed(request, error);
        }
    }

    private static void download(String url, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (file.exists() && !file.delete() || !part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }
}
