package support;

import android.text.TextUtils;

import app.session.UserManager;
import app.util.StatsReporter;
import video.VideoData;

/** The codes that share reports carry, and the plain click report. */
public final class ReportUtils {
    private ReportUtils() {
    }

    /** The 1-based place of channel among the offered channels, or 0 when it is not offered. */
    public static byte getChannelCode(int[] channels, int channel) {
        if (channels != null) {
            for (int i = 0; i < channels.length; i++) {
                if (channels[i] == channel) {
                    return (byte) (i + 1);
                }
            }
        }
        return 0;
    }

    /** 1 for the viewer's own video, 2 for someone else's. */
    public static byte getVideoKind(VideoData video) {
        return TextUtils.equals(video.hostId, UserManager.instance.getUid()) ? (byte) 1 : (byte) 2;
    }

    public static byte getVideoSource(VideoData video) {
        return (byte) video.videoType;
    }

    public static void reportClick(int eventId, String extra) {
        StatsReporter.reportClick(eventId, extra);
    }
}
