package pages;

import android.content.Intent;
import android.graphics.Bitmap;

import com.beldetia.user.fra.BaseFra;

import app.util.StatsReporter;
import video.VideoData;

/** The share sheet of a video: it shares the video and reports each share. */
public class VideoShareFragment extends BaseFra {
    public static final int SCENE = 1;

    public boolean checkMobileData;
    public int[] shareChannels;
    public Bitmap sharedCover;
    public final Reporter reporter = new Reporter();

    public void shareVideo(VideoData video, Bitmap cover) {
        if (video == null || getActivity() == null) {
            return;
        }
        sharedCover = cover;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, video.vid);
        getActivity().startActivity(Intent.createChooser(intent, null));
    }

    /** Builds and sends the share report of a video. */
    public static class Reporter {
        /** The video's record type, or fallback when the video has none. */
        public byte getRecordType(VideoData video, byte fallback) {
            return video.videoType > 0 ? (byte) video.videoType : fallback;
        }

        public void report(int scene, int action, String vid, String hostId, byte channel, byte shareType,
                byte videoKind, byte videoSource, byte recordType, int videoType, byte from) {
            StatsReporter.reportClick(scene, action + "," + vid + "," + hostId + "," + channel + "," + shareType + ","
                    + videoKind + "," + videoSource + "," + recordType + "," + videoType + "," + from);
        }
    }
}
