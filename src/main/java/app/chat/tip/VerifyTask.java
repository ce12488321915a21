/*
 * Captures the details of one verification report when created and sends them through
 * ReportType.report when run, so it can be posted to any executor or handler.
 */
package app.chat.tip;

import app.main.ReportType;

public class VerifyTask implements Runnable {

    public final RoomStatsReporter params;
    public final String vid;
    public final String uid;
    public final int style;
    public final int source;
    public final long timestamp;
    public final boolean drainage;
    public final boolean autoStart;
    public final boolean muted;
    public final String extra;
    public final String extraText;

    public VerifyTask(RoomStatsReporter params, String vid, String uid, int style, int source, long timestamp, boolean drainage, boolean autoStart, boolean muted, String extra, String extraText) {
        this.params = params;
        this.vid = vid;
        this.uid = uid;
        this.style = style;
        this.source = source;
        this.timestamp = timestamp;
        this.drainage = drainage;
        this.autoStart = autoStart;
        this.muted = muted;
        this.extra = extra;
        this.extraText = extraText;
    }

    @Override
    public void run() {
        // The three params fields are read when run executes, not when the task is created, so
        // changes to params in between are the ones reported; params must be non-null.
        ReportType.report(vid, uid, style, source, timestamp, drainage, autoStart, muted, extra, params.watchSource2, params.watchSource, extraText, params.requestTag);
    }
}
