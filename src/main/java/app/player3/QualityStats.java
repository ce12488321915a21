package app.player3;

public class QualityStats {
    //输出帧率
    public double outputFps;
    //解码帧率
    public double decodeFps;
    //视频码率 kbps
    public long bitrate;
    public long packetLoss;
}
