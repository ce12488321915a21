/*
 * Stand-in for Firebase Cloud Messaging's image download (com.google.firebase.messaging): the image
 * of a notification is read from its URL; a() is the download task (named so by R8 in the calling
 * code).
 */
package com.google.firebase.messaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageDownload {

    private final URL url;

    public ImageDownload(URL url) {
        this.url = url;
    }

    public Bitmap blockingDownload() throws IOException {
        try (InputStream input = url.openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap == null) {
                throw new IOException("Failed to decode image: " + url);
            }
            return bitmap;
        }
    }

    /** Downloads the image and completes the source with it, or with the failure. */
    @SuppressWarnings("unchecked")
    public static void a(ImageDownload download, TaskCompletionSource<?> source) {
        try {
            ((TaskCompletionSource<Bitmap>) source).setResult(download.blockingDownload());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
