package stats;

import app.stream.MetricsReporter;

/** A stats event that is sent (not collected) once its parameters are put. */
public class StatEvent extends MetricsReporter {

    public StatEvent(String name) {
        super(name, false, true);
    }

    public static StatEvent create(String name) {
        return new StatEvent(name);
    }
}
