/*
 * Counts slow operations per sampling interval. Other code increments the public atomic counter,
 * and each sample takes the count built up since the previous sample and resets it to zero in one
 * atomic step. The value is scaled against 10, so 10 or more slow operations in an interval fill
 * the ratio.
 */
package app.perf.metrics;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;

public final class SlowCounterCollector implements Collector {
    public static class SlowSample implements Metric {
        // 慢操作计数
        public String label;

        public long count;
        public float maxValue;

        public SlowSample() {

        }

        public SlowSample(String label, float maxValue) {
            this.label = label;
            this.maxValue = maxValue;
        }

        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            SlowSample other = (SlowSample) super.clone();

            other.label = this.label;
            other.count = this.count;
            other.maxValue = this.maxValue;

            return other;
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public float getValue() {
            return count;
        }

        @Override
        public float getMaxValue() {
            return maxValue;
        }

        @Override
        public float getRatio() {
            // For example, 4 slow operations give 0.4, and 15 are clamped to 1.
            float ratio = getValue() / (float) getMaxValue();
            if (ratio < 0) {
                return 0;
            } else if (ratio > 1) {
                return 1;
            } else {
                return ratio;
            }
        }
    }

    @Override
    public String getName() {
        return "SLOW";
    }

    /**
     * Public so callers can increment it; only sample() resets it.
     */
    public final AtomicLong counter = new AtomicLong(0L);

    @Override
    public Metric sample(Application application) {
        SlowSample sample = new SlowSample("SLOW", 10f);

        // getAndSet reads and zeroes in one step, so an increment made at the same moment goes to
        // exactly one interval.
        sample.count = counter.getAndSet(0L);

        return sample;
    }

    @Override
    public boolean showNext() {
        return false;
    }

}
