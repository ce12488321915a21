package app.log4;

import app.stream.MetricsReporter;

/** One event reported to the given address, kept with the pending records and sent. */
public final class LogEvent extends MetricsReporter {

    public LogEvent(String url) {
        super(url, true, true);
    }

    public static LogEvent create(String url) {
        return new LogEvent(url);
    }
}
