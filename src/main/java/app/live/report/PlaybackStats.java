package app.live.report;

// 一次推流或播放的汇总统计：房间与流的信息、码率与帧率分布、结束状态与错误
public class PlaybackStats {
    public String vid;
    public String roomId;
    public String streamId;
    public String pullUrl;
    public int sdkType;
    public int hostFlag;
    public int reportFlags;
    public int roomType;
    public int microphone;
    public int streamType;
    public int minBitrate;
    public long startTime;
    public long endTime;

    public int frameRate;
    public int keyFrameInterval;
    public String resolution;
    public String audioFormat;
    public int sampleCount;
    public int maxVideoBitrate;
    public int minVideoBitrate;
    public long videoBitrateSum;
    public long maxAudioBitrate;
    public long minAudioBitrate;
    public long audioBitrateSum;

    // 画质分布
    public int qualityUpTo1Percent;
    public int qualityUpTo5Percent;
    public int qualityUpTo10Percent;
    public int qualityAbove10Percent;

    // 帧率分布
    public int fpsUpTo6;
    public int fpsUpTo12;
    public int fpsUpTo18;
    public int fpsUpTo24;
    public int fpsAbove24;

    // 播放结果
    public int endState;
    public int outputCode;
    public int playbackCode;
    public String statusName;
    public String statusDetail;
    public String playerName;
    public String streamName;
    public String videoUrl;
    public int width;
    public int height;
    public int quality;
    public int droppedFrames;
    public int renderedFrames;
    public int skippedFrames;
    public int errorSlot;
    public int messageCode;
    public int targetCode;
    public int sourceCode;
    public int flags;
    public long responseTime;
    public long errorPeriod;
    public int firstError;
    public int secondError;
    public String channelName;
    public String userId;
    public long totalViewTime;
    public String channelId;

    /** Time from the start to the end of the playback, never negative. */
    public long getProcessingTime() {
        long time = endTime - startTime;
        return time < 0L ? 0L : time;
    }

    /** Time of the playback spent after the response came, never negative. */
    public long getHandleTime() {
        long time = getProcessingTime() - responseTime;
        return time < 0L ? 0L : time;
    }
}
