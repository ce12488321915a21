package app.util;

// Timings and outcome of entering a live room, recorded stage by stage and then reported
public class CallStats {

    public long startTime = System.currentTimeMillis();

    public long stage1Time;

    public long stage2Time;

    public long stage3Time;

    public long stage4Time;

    public long stage5Time;

    public long endTime;

    public int level;

    public int callType;

    public String statsInfo;

    public int code;

    public String info;

    public int extra;
}
