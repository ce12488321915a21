/*
 * Plain mutable record of public fields for task progress and timing plus per-user stream state;
 * priority defaults to -1, both flags to false and both times to zero.
 */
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
     // remote stream state kept per user by the live SDK
     public String userId;
     public String streamId;
     public int index;
     public int width;
     public int height;
     public long joinTime;
     public long frameCount;
     public boolean videoStarted;
     public boolean hasVideo;
     public boolean active;
}
