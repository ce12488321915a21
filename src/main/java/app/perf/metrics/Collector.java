package app.perf.metrics;

import android.app.Application;

/** One measure of the performance monitor: its name, and a fresh sample of it on each tick. */
public interface Collector {

    String getName();

    Metric sample(Application application);

    boolean showNext();
}
