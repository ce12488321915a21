package request;

import android.net.Uri;

/**
 * One picked image or video of the upload list: its local uri, its state in the list (type), its
 * media type, its label and the content the upload returned.
 */
public class ImageInfo {
    public int type;
    public int mediaType;
    public String label;
    public Uri uri;
    public String content;

    public Uri getUri() {
        return uri;
    }
}
