// Stand-in for media3's DownloadHelper (androidx.media3.exoplayer.offline), which no registry here
// serves: the step that tells its callback that the media to download is prepared.
package androidx.media3.exoplayer.offline;

public final class DownloadHelper {

    public interface Callback {
        void onPrepared(DownloadHelper helper);
    }

    public static void c(DownloadHelper helper, Callback callback) {
        callback.onPrepared(helper);
    }
}
