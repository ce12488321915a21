package share;

import android.graphics.Bitmap;

import video.VideoData;

/** Sharing of videos; its listener is told which video, cover and channel to share. */
public class ShareHelper {
    public interface Listener {
        void onShareVideo(VideoData video, Bitmap cover, int channel);
    }
}
