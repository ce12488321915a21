package app.webview;

/**
 * One page load that PageMetrics tracks, as RoundWebView reads it: state is the last timing stage
 * reached (0 tracked, 1 set up, 2 loading, 3 redirected, 5 failed, 6 finished) and result how the
 * load ended. toRecord hands both to the fields that DispatchRunnable reports.
 */
public class PageEntry extends AnalyticsRecord {

    public int state;
    public Result result;

    public AnalyticsRecord toRecord() {
        super.state = result;
        return this;
    }
}
