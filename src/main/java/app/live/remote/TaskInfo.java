package app.live.remote;

public class TaskInfo {
     public String title;
     public String path;
     public int progress;
     public int total;
     public int priority = -1;
     public boolean paused = false;
     public boolean cancelled = false;
     public long startTime = 0;
     public long endTime = 0;
}
