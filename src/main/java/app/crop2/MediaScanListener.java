/*
 * Stateless media-scan callback shared through INSTANCE; on completion it only turns the Uri into
 * a string, which Objects.toString does even for null, and stores nothing.
 */
package app.crop2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Objects;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Objects.toString(uri);
    }
}
