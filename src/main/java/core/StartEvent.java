package core;

/** Posted when a download starts: its url and the time it started, in milliseconds. */
public class StartEvent {
    public final String url;
    public final long startTime;

    public StartEvent(String url, long startTime) {
        this.url = url;
        this.startTime = startTime;
    }
}
