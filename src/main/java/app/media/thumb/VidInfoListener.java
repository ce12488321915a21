/*
 * Bridges a VidInfo.Callback for one uri to a ThumbnailListener. Progress is forwarded unchanged.
 * On success it logs the title and play URL, then reports onComplete with those values. On error
 * it logs the code and reports onError with a fixed status of 7 and the code's text. When
 * cacheOnly is set, the file at path is deleted after the listener has been told of a success or
 * an error. onStart and onPlayUrl only log or build text and do not notify the listener.
 */
package app.media.thumb;

import android.net.Uri;

import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;

import androidx.browser.trusted.e_2;

import app.crypto.XorCodec;
import app.connection.FileLogger;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class VidInfoListener implements VidInfo.Callback {
    public final NormalVidInfo info;
    /**
     * May be null; every forwarding call checks it first.
     */
    public final ThumbnailHelper.ThumbnailListener callback;
    public final Uri uri;
    /**
     * When true, the file at path is deleted once the lookup ends, whether it succeeds or fails.
     */
    public final boolean cacheOnly;
    public final String path;

    public VidInfoListener(NormalVidInfo info, ThumbnailHelper.ThumbnailListener callback, Uri uri, boolean cacheOnly, String path) {
        this.info = info;
        this.callback = callback;
        this.uri = uri;
        this.cacheOnly = cacheOnly;
        this.path = path;
    }

    @Override
    public void onProgress(int p) {
        if(callback != null) callback.onProgress(uri,p);
    }

    @Override
    public void onStart() {
        // Logs a start event with two labels built from XORed byte arrays; the listener is not
        // notified.
        byte[] a = {  };
        byte[] b = {-36,100};
        for(int i=0, j=0; i<a.length; i++,j++) {
            if(j>=b.length)j=0;
            a[i] = (byte) (a[i] ^ b[j]);
        }
        String str0 = new String(a, StandardCharsets.UTF_8);
        byte[] a1 = {  };
        byte[] b1 = {-46,42};
        for(int i=0, j=0; i<a1.length; i++,j++) {
            if(j>=b1.length)j=0;
            a1[i] = (byte) (a1[i] ^ b1[j]);
        }
        String str1 = new String(a1, StandardCharsets.UTF_8);
        FileLogger.logEvent(str0,str1);
    }

    @Override
    public void onSuccess(FeedBO bo) {
        // The title and play URL are taken from the info object given to the constructor, not from
        // the FeedBO passed in.
        String title = info.title;
        String playUrl = info.playUrl;
        byte[] a = {  };
        XorCodec codec = CryptoTables.codec;
        String str1 = codec.decode(a, new byte[]{});

        StringBuilder builder = new StringBuilder();
        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, title);
        FileLogger.logEvent(str1, TextBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder, playUrl));

        if(callback != null) {
            // Arguments are passed as (uri, url, title), matching the ThumbnailListener.onComplete
            // order.
            callback.onComplete(uri, playUrl,title);
        }
        // Deleting after the callback has run means the listener is notified before the file is
        // removed.
        if(cacheOnly) {
            ThumbnailHelper.deleteFile(path);
        }
    }

    @Override
    public void onPlayUrl(String playUrl) {
        byte[] a = { };
        byte[] b = {79,64};
        for(int i=0, j=0; i<3; i++,j++) {
            if(j>=b.length)j=0;
            a[i] = (byte) (a[i] ^ b[j]);
        }
        String str1 = new String(a, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] a1 = { };
        byte[] b1 = {-63,-42};
        for(int i=0, j=0; i<21; i++,j++) {
            if(j>=b1.length)j=0;
            a1[i] = (byte) (a1[i] ^ b1[j]);
        }
        String str2 = new String(a1, StandardCharsets.UTF_8);
        e_2.b(builder, str2, playUrl, str1);
    }

    @Override
    public void onError(VidInfo.ErrorCode code) {
        byte[] a = { };
        byte[] b = {-63,66};
        for(int i=0, j=0; i<a.length; i++,j++) {
            if(j>=b.length)j=0;
            a[i] = (byte) (a[i] ^ b[j]);
        }
        String str = new String(a, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] a1 = {  };
        byte[] b1 = {-71,76};
        for(int i=0, j=0; i<a1.length; i++,j++) {
            if(j>=b1.length)j=0;
            a1[i] = (byte) (a1[i] ^ b1[j]);
        }
        String str2 = new String(a1, StandardCharsets.UTF_8);
        // StringBuilder.append writes "null" for a null code, so the log line is still produced.
        builder.append(str2).append(code);
        FileLogger.logEvent(str,builder.toString());
        // A null code is sent as an empty message rather than null, and 7 is the status every
        // error from this listener carries.
        if(callback != null) callback.onError(7, uri, code == null ? "" : code.toString());
        // Error cleanup matches the success path, so a cache-only file does not outlive a failed
        // lookup.
        if(cacheOnly) {
            ThumbnailHelper.deleteFile(path);
        }
    }
}
