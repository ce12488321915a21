/*
 * Counts the frames the main thread draws, through a Choreographer callback that posts itself again
 * on every frame until the monitor stops. Each sample turns the frames counted since the previous
 * sample into frames per second, scaled against 60.
 */
package app.perf.metrics;

import android.app.Application;
import android.os.SystemClock;
import android.view.Choreographer;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

public final class FrameCollector implements Collector, Choreographer.FrameCallback {
    public static class FrameSample implements Metric {
        public String label;

        public int fps;
        public float maxValue;

        public FrameSample() {

        }

        public FrameSample(String label, float maxValue) {
            this.label = label;
            this.maxValue = maxValue;
        }

        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            FrameSample other = (FrameSample) super.clone();

            other.label = this.label;
            other.fps = this.fps;
            other.maxValue = this.maxValue;

            return other;
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public float getValue() {
            return fps;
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

    public final AtomicInteger frames = new AtomicInteger();
    public volatile long lastSampleTime = SystemClock.elapsedRealtime();

    /** Built on the main thread, whose Choreographer then reports each frame. */
    public FrameCollector() {
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        frames.incrementAndGet();
        if (!AppInfo.stopped) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public String getName() {
        return "FPS";
    }

    @Override
    public Metric sample(Application application) {
        FrameSample sample = new FrameSample("FPS", 60f);
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastSampleTime;
        lastSampleTime = now;
        int count = frames.getAndSet(0);
        if (elapsed > 0) {
            sample.fps = (int) (count * 1000L / elapsed);
        }
        return sample;
    }

    @Override
    public boolean showNext() {
        return false;
    }
}
