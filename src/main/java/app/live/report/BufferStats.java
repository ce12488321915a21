package app.live.report;

// 一路流的播放质量统计：码率、帧间隔分布、丢帧与重试次数
public class BufferStats {
    public String deviceId;
    public String streamId;
    public long startTime;
    public long endTime;
    public long updateTime;
    public long firstFrameTime;
    public long lastFrameTime;

    public int sampleCount;
    public int updateStreak;
    public int frameCount;

    public double firstVideoBitrate;
    public double maxVideoBitrate;
    public double videoBitrateSum;
    public double firstAudioBitrate;
    public double maxAudioBitrate;
    public double audioBitrateSum;

    // 帧间隔分布
    public int below83ms;
    public int below111ms;
    public int below166ms;
    public int below333ms;
    public int above333ms;

    // 丢帧比例分布
    public int dropUpTo1Percent;
    public int dropUpTo5Percent;
    public int dropUpTo10Percent;
    public int dropAbove10Percent;

    // 重试次数分布
    public int retriesUpTo3;
    public int retriesUpTo6;
    public int retriesUpTo9;
    public int retriesUpTo12;
    public int retriesAbove12;

    // 播放时长：流未结束时算到当前
    public long getDuration() {
        return (endTime > 0 ? endTime : System.currentTimeMillis()) - startTime;
    }
}
