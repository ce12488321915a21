package media;

import android.net.Uri;

// One background-music song of the BGM list: its ids, where its file is read from and saved to,
// and its download state (0 new, 1 downloading, 2 done, 3 failed).
public class MediaItem2 {

    // Songs still to be loaded on the server's list; the list loads more while it is non-zero.
    public static int count;

    public int sortKey;

    public String name;

    public String sourceId;

    public String path;

    public String thumbnail;

    public String description;

    public String extra;

    public String artist;

    public String album;

    public Uri uri;

    public int state;
}
