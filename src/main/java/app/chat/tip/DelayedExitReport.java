package app.chat.tip;

import app.main.ReportType;

/** The exit report of a visit, sent after a random delay instead of at once. */
public class DelayedExitReport implements Runnable {
    public final RoomStatsReporter reporter;
    public final String gameKey;
    public final String gameId;
    public final int clientType;
    public final int time;
    public final long watchSeconds;
    public final boolean flag;
    public final boolean stageStarted;
    public final boolean freeType;
    public final String snapshotTitle;
    public final String extraLabel;

    public DelayedExitReport(RoomStatsReporter reporter, String gameKey, String gameId, int clientType, int time,
                             long watchSeconds, boolean flag, boolean stageStarted, boolean freeType,
                             String snapshotTitle, String extraLabel) {
        this.reporter = reporter;
        this.gameKey = gameKey;
        this.gameId = gameId;
        this.clientType = clientType;
        this.time = time;
        this.watchSeconds = watchSeconds;
        this.flag = flag;
        this.stageStarted = stageStarted;
        this.freeType = freeType;
        this.snapshotTitle = snapshotTitle;
        this.extraLabel = extraLabel;
    }

    @Override
    public void run() {
        ReportType.report(gameKey, gameId, clientType, time, watchSeconds, flag, stageStarted, freeType, snapshotTitle,
                reporter.watchSource2, reporter.watchSource, extraLabel, reporter.requestTag);
    }
}
