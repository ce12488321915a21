/*
 * Common shape of a sampled metric: name, value, scale maximum and a ratio between them.
 */
package app.perf.metrics;

public interface Metric extends Cloneable {
    String getName();

    float getValue();

    float getMaxValue();

    float getRatio();
}
