/*
 * Collects the outcomes of a batch of thumbnail jobs into one shared list. Every callback of the
 * batch shares the same results list and pending counter. Each job, whether it succeeds or fails,
 * deletes the local file at path and decrements the counter. The callback whose decrement reaches
 * zero hands the whole list to the listener, which is cast to CallbackDispatcher. Only successful
 * jobs add an entry, so failed jobs shrink the delivered list without blocking it. Progress
 * reports are ignored.
 */
package app.media.thumb;

import android.net.Uri;

import androidx.media3.common.f0_2;

import app.crypto.XorCodec;
import app.aitools.listeners.CallbackDispatcher;
import app.connection.FileLogger;
import app.model12.CodeMessage;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BatchDownloadCallback implements ThumbnailHelper.ThumbnailListener {
    /**
     * Shared by every callback of the batch; additions synchronize on the list object itself.
     */
    public final List results;
    public final String path;
    /**
     * Must start at the number of jobs in the batch: with 3 jobs the decrements give 2, 1, 0, and
     * only the job that sees 0 calls updateList.
     */
    public final AtomicInteger pending;
    /**
     * May be null, in which case the batch ends silently; when set it must be a CallbackDispatcher
     * or the cast throws.
     */
    public final ThumbnailHelper.Marker2 listener;

    public BatchDownloadCallback(List results, String path, AtomicInteger pending, ThumbnailHelper.Marker2 listener) {
        this.results = results;
        this.path = path;
        this.pending = pending;
        this.listener = listener;
    }

    @Override
    public void onError(int status, Uri uri, String message) {
        ThumbnailHelper.deleteFile(path);
        // A failure still counts down, so the list is delivered once every job has reported, with
        // no entry for this one.
        if (pending.decrementAndGet() == 0 && listener != null) {
            ((CallbackDispatcher) listener).updateList(results);
        }
        byte[] a = {  };
        byte[] b = {66,-80};
        for(int i=0, j=0; i<3; i++,j++) {
            if(j>=b.length)j=0;
            a[i] = (byte) (a[i] ^ b[j]);
        }
        String str1 = new String(a, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] a1 = {  };
        byte[] b1 = {83,88};
        for(int i=0, j=0; i<10; i++,j++) {
            if(j>=b1.length)j=0;
            a1[i] = (byte) (a1[i] ^ b1[j]);
        }
        String str2 = new String(a1, StandardCharsets.UTF_8);
        f0_2.t(builder, str2, status, str1);
    }

    @Override
    public void onComplete(Uri uri, String url, String title) {
        // Locks the shared list so concurrent completions of the same batch do not corrupt it.
        synchronized (results) {
            results.add(new CodeMessage(2, title));
        }
        ThumbnailHelper.deleteFile(path);
        // Decrementing after the add means the callback that reaches zero delivers a list that
        // already holds every successful entry.
        if (pending.decrementAndGet() == 0 && listener != null) {
            ((CallbackDispatcher) listener).updateList(results);
        }
        byte[] a = {  };
        XorCodec codec = CryptoTables.codec;
        String str1 = codec.decode(a, new byte[]{});
        StringBuilder builder = new StringBuilder();
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(uri);
        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, url);
        // Logs the uri, url and title together through FileLogger.
        FileLogger.logEvent(str1, TextBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder, title));
    }

    @Override
    public void onProgress(Uri uri, int progress) {
        // ignore progress
    }
}
