/*
 * Reports the events collected in a shared holder since the previous sample, then empties the
 * holder, so each event is reported once. The metric value is the event count, scaled against 100.
 * Code that adds to holder.events needs to lock on holder as sample() does, or copying and
 * clearing can interleave with the add.
 */
package app.perf.metrics;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class EventCollector implements Collector {
    public static class EventSample implements Metric {
        public String label;

        public final List<Object> events = new ArrayList<>();
        public float maxValue;

        public EventSample() {

        }

        public EventSample(String label, float maxValue) {
            this.label = label;
            this.maxValue = maxValue;
        }

        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            // A new instance is built instead of calling super.clone(), because events is final
            // and a shallow clone would share the list. The copy gets its own list holding the
            // same event objects.
            EventSample other = new EventSample();

            other.label = this.label;
            other.maxValue = this.maxValue;
            other.events.addAll(this.events);

            return other;
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public float getValue() {
            // For example, 25 events give a value of 25 and a ratio of 0.25 against 100.
            return events.size();
        }

        @Override
        public float getMaxValue() {
            return maxValue;
        }

        @Override
        public float getRatio() {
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


    public final EventSample holder = new EventSample();

    public EventCollector() {
        this.holder.label = "EVENT";
        this.holder.maxValue = 100f;
    }

    @Override
    public String getName() {
        return "EVENT";
    }

    @Override
    public Metric sample(Application application) {
        EventSample sample = new EventSample("EVENT", 100f);

        synchronized (holder) {
            EventSample holderSample = holder;
            if (null != holderSample) {
                sample.label = holderSample.label;
                sample.maxValue = holderSample.maxValue;
                // Copying and clearing happen under one lock. As long as adders lock holder too,
                // an event cannot land between the two steps and be lost.
                sample.events.addAll(holderSample.events);
            }

            holder.events.clear();
        }

        return sample;
    }

    @Override
    public boolean showNext() {
        return false;
    }
}
