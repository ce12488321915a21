package report;

import analytics.Analytics;
import video.VideoFragment;

/** Records the option that the user of a video page chose. */
public final class VideoReporter {

    public static void reportOption(VideoFragment fragment, int option) {
        Analytics.record(option);
    }
}
