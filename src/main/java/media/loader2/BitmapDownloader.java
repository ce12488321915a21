/*
 * Downloads an image over HTTP on whatever thread runs it, decodes it into a Bitmap, and posts
 * that Bitmap with its tag to the listener through the given Handler, so the callback runs on the
 * Handler's thread. Failures while connecting or reading are printed and dropped, so the listener
 * hears nothing. A null decode result is also dropped silently. Once an HTTP connection exists, it
 * is disconnected in a finally block whatever happens.
 */
package media.loader2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import app.async.pool.ParamEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class BitmapDownloader implements Runnable {
    public final BitmapCallback listener;
    public final String url;
    public final Handler handler;
    public final String tag;

    @Override
    public final void run() {
        URLConnection conn;
        try {
            conn = new URL(url).openConnection();
        } catch (IOException e) {
            // A bad URL or a failure to open escapes run() unchecked through sneakyThrow, instead
            // of being printed like the later failures.
            throw sneakyThrow(e);
        }
        // Non-HTTP connections, such as those for a file: URL, give null here, so nothing is
        // fetched and no callback fires.
        HttpURLConnection httpConn = (HttpURLConnection) (conn instanceof HttpURLConnection ? conn : null);
        if (httpConn != null) {
            try {
                try {
                    // Only the connect timeout is set; reads keep the connection's default
                    // timeout.
                    httpConn.setConnectTimeout(20000);

                    // XOR-decoded request method
                    byte[] encoded = {65, -45, 82};
                    byte[] key = {6, -106};
                    int i = 0;
                    int i2 = 0;
                    int length = encoded.length;
                    // Each byte is XORed with the key byte at i2, which wraps to 0 at the key
                    // length, so the two-byte key repeats across the three input bytes.
                    while (i < length) {
                        if (i2 >= key.length) {
                            i2 = 0;
                        }
                        encoded[i] = (byte) (encoded[i] ^ key[i2]);
                        i++;
                        i2++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    httpConn.setRequestMethod(new String(encoded, charset));
                    httpConn.connect();
                    InputStream inputStream = httpConn.getInputStream();
                    try {
                        // decodeStream returns null when the bytes are not a decodable image, and
                        // that case posts nothing.
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if (bitmap != null) {
                            // bitmap is final so the anonymous Runnable can capture it; the
                            // listener runs later on the Handler's thread, not here.
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    listener.onBitmapLoaded(bitmap, tag);
                                }
                            });
                        }
                    } catch (Throwable th) {
                        // The stream is closed with the failure attached before rethrowing.
                        // Exceptions are then printed by the outer catch, while Errors propagate
                        // out of run().
                        ParamEncoder.closeFinally(inputStream, th);
                        throw th;
                    }
                    // On the normal path the stream is closed with no pending failure.
                    ParamEncoder.closeFinally(inputStream, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    // Anything thrown by disconnect is swallowed so it cannot replace the outcome
                    // above.
                    httpConn.disconnect();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public BitmapDownloader(BitmapCallback listener, String url, Handler handler, String tag) {
        this.listener = listener;
        this.url = url;
        this.handler = handler;
        this.tag = tag;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
