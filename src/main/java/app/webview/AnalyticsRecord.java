package app.webview;

/**
 * The timings and outcome of one page load in the web view, as DispatchRunnable reports them.
 */
public class AnalyticsRecord {

    /** How a tracked page load ended. */
    public enum Result {
        SUCCESS, FAILURE, CANCEL
    }

    public String source;
    public long beginTime;
    public long connectTime;
    public long readyTime;
    public long loadTime;
    public long renderTime;
    public long finishTime;
    public long costTime;
    public int retryCount;
    public long receivedBytes;
    public long sentBytes;
    public String address;
    public long waitTime;
    public long parseTime;
    public long decodeTime;
    public long totalTime;
    public Enum<?> state;
    public int width;
    public int height;
    public int errorCode;
    public int networkType;
    public String version;
    public String channel;
    public String extra;
    public boolean failed;
    /** 2 once the error report for the load was sent. */
    public int status;
    /** 1 when the load succeeded, 2 when it failed. */
    public int mode;
}
