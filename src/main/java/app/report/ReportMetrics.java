package app.report;

/**
 * The playback figures of one watched stream, kept between reports: each field holds the latest
 * value and its "previous" twin the value of the report before.
 */
public class ReportMetrics {
    public long startTime;
    public long lastReportTime;
    /** Seconds since the report before, at most 30. */
    public long reportInterval;
    public long connectDuration;
    public long firstFrameDuration;
    public long loadDuration;
    public long stallCount;
    public long previousStallCount;
    public long stallDuration;
    public long previousStallDuration;
    public long bitrate;
    public long previousBitrate;
    public float frameRate;
    public float previousFrameRate;
    public long bufferedBytes;
    public long previousBufferedBytes;
    public long droppedFrames;
    public long previousDroppedFrames;
    public int videoWidth;
    public int previousVideoWidth;
    public int videoHeight;
    public int previousVideoHeight;
    public boolean smooth;
    public boolean previousSmooth;
    public long delay;
    public long jitter;
}
