package app.live.report;

/** The live session being reported: how it was set up, how long each step took, and its stream's media figures. */
public class MediaInfo {
    public String vid;
    public String token;
    public int businessType;
    public int sdkType;
    public int roomType;
    public int pullMode;
    public int liveMode;
    public int reportFlags;
    public int streamCount;
    public int activeStreamCount;
    public int errorCode;
    public String errorInfo;
    public long initDuration;
    public long loginDuration;
    public long duration;
    public boolean remoteVideoStarted;
    public long playerLatency;
    public long firstVideoLatency;
    public long hostVideoLatency;

    public int status;
    public int mediaType;
    public String sign;
    public String url;
    public long connectionSpeed;
    public long videoBitrate;
    public long audioBitrate;
    public long peakBitrate;
    public long totalBitrate;
    public long averageBitrate;
    public int width;
    public int height;
    public boolean hardwareDecoding;
    public long decodeTime;
    public int codecId;
    public String codecName;
}
