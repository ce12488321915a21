package app.pinning.request;

import android.net.Uri;

/**
 * Holds an image Uri with label, description, start index and maximum count (defaults 0 and 11);
 * getUri never returns null.
 */
public class ImageInfo2 {
    public String label;
    public String description;
    public int startIndex = 0;
    public int maxCount = 11;
    public Uri uri;

    public ImageInfo2(Uri uri, int startIndex, int maxCount) {
        this.uri = uri;
        this.startIndex = startIndex;
        this.maxCount = maxCount;
    }

    public Uri getUri() {
        return uri == null ? Uri.parse("") : uri;
    }

    public ImageInfo2() {}
}
