package app.util;

/**
 * Sends the app's periodic usage statistics: which report it is, why it is sent now (1 the first
 * report, 2 one due after the report interval) and an extra code.
 */
public class StatisticsReporter {

    public void submit(int type, int reason, int extra) {
        StatsReporter.report("statistics", String.valueOf(type), String.valueOf(reason), String.valueOf(extra));
    }
}
