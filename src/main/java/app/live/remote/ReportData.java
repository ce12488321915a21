package app.live.remote;

public class ReportData {
     public String streamId;
     public int qualityLevel;
     public int fps;
     public int videoBitrate;
     public long audioBitrate;
     public int audioChannels;
     public int sampleRate;
     public int videoInputFrames;
     public int videoInputBytes;
     public int videoOutputFrames;
     public int videoOutputBytes;
     public int videoDroppedFrames;
     public int audioOutputBytes;
}
