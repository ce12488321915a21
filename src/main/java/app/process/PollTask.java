package app.process;

import java.util.TimerTask;

/** The scheduled retry of a StatsReporter: when it fires, the reporter runs again. */
public class PollTask extends TimerTask {
    public final StatsReporter reporter;

    public PollTask(StatsReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.taskId = StatsReporter.NONE;
        reporter.run();
    }
}
