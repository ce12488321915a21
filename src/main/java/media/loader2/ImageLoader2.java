/*
 * The shared loader of SVGA animations. It is part of the player stand-in: it reads an animation's
 * bytes from a URL or a stream on a worker thread and hands a ServiceConfig to the caller's
 * LoadCallback on the main thread, or calls its onError when the source cannot be read.
 */
package media.loader2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
    public static final Companion Companion = new Companion();
    public static final ImageLoader2 instance = new ImageLoader2();

    public Context context;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class Companion {
    }

    public interface LoadCallback {
        void onLoaded(ServiceConfig config);

        void onError();
    }

    // Told of the audio files an animation plays, once they are unpacked.
    public interface PlayCallback {
        void onPlay(List<File> files);
    }

    public void load(final URL url, final LoadCallback callback, final PlayCallback playCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    decodeStream(url.openStream(), url.toString(), callback, true, playCallback, url.toString());
                } catch (Exception e) {
                    notifyError(e, callback, url.toString());
                }
            }
        });
    }

    public void decodeStream(final InputStream inputStream, final String cacheKey, final LoadCallback callback,
                             final boolean closeStream, final PlayCallback playCallback, final String alias) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    if (out.size() == 0) {
                        throw new IOException("empty animation: " + alias);
                    }
                    final ServiceConfig config = new ServiceConfig();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoaded(config);
                            }
                        }
                    });
                } catch (Exception e) {
                    notifyError(e, callback, alias);
                } finally {
                    if (closeStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    public void notifyError(Exception error, final LoadCallback callback, String alias) {
        error.printStackTrace();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
