package core;

/** Posted when a download ends: its url, the time it ended, whether it succeeded and its size in bytes. */
public class FinishEvent {
    public final String url;
    public final long time;
    public final boolean success;
    public final long totalSize;

    public FinishEvent(String url, long time, boolean success, long totalSize) {
        this.url = url;
        this.time = time;
        this.success = success;
        this.totalSize = totalSize;
    }
}
