/*
 * Takes a fresh memory snapshot of this process on each call, with nothing carried between calls.
 * Total PSS comes from Debug.getMemoryInfo in KB and is turned into MB. From API 23 on, its
 * breakdown by Java heap, native heap, graphics, code and stack is read the same way. Device-wide
 * free memory, the low-memory threshold and the low-memory flag come from ActivityManager when an
 * Application is given. The metric value is total PSS in MB, scaled against 512.
 */
package app.perf.metrics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class MemoryCollector implements Collector {
    public static class MemorySample implements Metric {
        // RAM使用率
        public String label;

        // pss
        public long totalPssMb;

        // detail
        public long javaHeapMb;
        /**
         * These stay 0 below API 23, and also when a stat string is missing or is not a number.
         */
        public long nativeHeapMb;
        public long graphicsMb;
        public long codeMb;
        public long stackMb;

        // system
        public long availMemMb;
        /**
         * Device-wide values in MB. They stay 0 and false when sample() gets a null Application or
         * no ActivityManager.
         */
        public long thresholdMb;
        public boolean lowMemory;
        public float maxValue;

        public MemorySample() {

        }

        public MemorySample(String label, float maxValue) {
            this.label = label;
            this.maxValue = maxValue;
        }

        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            MemorySample other = (MemorySample) super.clone();

            other.label = this.label;

            other.totalPssMb = this.totalPssMb;
            other.javaHeapMb = this.javaHeapMb;
            other.nativeHeapMb = this.nativeHeapMb;
            other.graphicsMb = this.graphicsMb;
            other.codeMb = this.codeMb;
            other.stackMb = this.stackMb;

            other.availMemMb = this.availMemMb;
            other.thresholdMb = this.thresholdMb;
            other.lowMemory = this.lowMemory;
            other.maxValue = this.maxValue;

            return other;
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public float getValue() {
            return totalPssMb;
        }

        @Override
        public float getMaxValue() {
            return maxValue;
        }

        @Override
        public float getRatio() {
            // For example, 256 MB of PSS against 512 gives 0.5, and 700 MB is clamped to 1.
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

    /**
     * Null, empty or unparsable text yields defaultValue, so missing stats read as 0 in sample().
     */
    public static long parseLongOrDefault(String s, long defaultValue) {
        long result = defaultValue;
        if (!TextUtils.isEmpty(s)) {
            try {
                result = Long.parseLong(s);
            } catch (Exception e) {
                result = defaultValue;
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String getName() {
        return "MEM";
    }

    @Override
    public Metric sample(Application application) {
        MemorySample sample = new MemorySample("MEM", 512f);

        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        // Fills memInfo for the calling process; getTotalPss reports KB.
        Debug.getMemoryInfo(memInfo);

        long totalPss = memInfo.getTotalPss();
        // Integer division floors to whole MB: 150,000 KB gives 146 MB.
        sample.totalPssMb = totalPss / 1024;

        // getMemoryStat exists only from API 23, hence the version guard. Each key's value comes
        // back as KB in text form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sample.javaHeapMb = parseLongOrDefault(memInfo.getMemoryStat("summary.java-heap"), 0L) / 1024;
            sample.nativeHeapMb = parseLongOrDefault(memInfo.getMemoryStat("summary.native-heap"), 0L) / 1024;
            sample.graphicsMb = parseLongOrDefault(memInfo.getMemoryStat("summary.graphics"), 0L) / 1024;
            sample.codeMb = parseLongOrDefault(memInfo.getMemoryStat("summary.code"), 0L) / 1024;
            sample.stackMb = parseLongOrDefault(memInfo.getMemoryStat("summary.stack"), 0L) / 1024;
        }
        if (null != application) {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != am) {
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(outInfo);

                // ActivityManager.MemoryInfo reports bytes, so two divisions by 1024 give MB:
                // 2,147,483,648 bytes gives 2048.
                sample.availMemMb = outInfo.availMem / 1024 / 1024;
                sample.thresholdMb = outInfo.threshold / 1024 / 1024;
                sample.lowMemory = outInfo.lowMemory;
            }
        }
        return sample;
    }

    @Override
    public boolean showNext() {
        return false;
    }
}
