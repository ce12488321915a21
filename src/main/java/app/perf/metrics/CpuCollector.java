/*
 * Samples CPU load for this process as a CpuSample scaled against 100. The first call counts cores
 * from /proc/cpuinfo and caches that count in a static field. Every call reads this process's CPU
 * time from /proc/self/stat and divides its growth since the previous call by the elapsed wall
 * time. The previous readings sit in static volatile fields shared by all instances, so each
 * result depends on when the last sample was taken.
 */
package app.perf.metrics;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public final class CpuCollector implements Collector {
    /**
     * Processor ids counted as cores form the half-open range [0, 64). Ids outside it, and lines
     * whose id fails to parse, are not counted.
     */
    private static final int MIN_VALID_CPU_ID = 0;
    private static final int MAX_VALID_CPU_ID = 64;

    /**
     * Returns defaultValue for null or empty text and for anything Long.parseLong rejects. For
     * example, "12a" gives the default and prints the exception.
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

    public static class CpuSample implements Metric {
        // CPU使用率
        public String label;

        /**
         * -1 marks a count that was never filled in; sample() always sets both fields.
         */
        public int activeCores = -1;
        public int totalCores = -1;

        public int percent = 0;
        public float maxValue;

        public CpuSample() {

        }

        public CpuSample(String label, float maxValue) {
            this.label = label;
            this.maxValue = maxValue;
        }

        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            CpuSample other = (CpuSample) super.clone();

            other.label = this.label;
            other.activeCores = this.activeCores;
            other.totalCores = this.totalCores;
            other.percent = this.percent;
            other.maxValue = this.maxValue;

            return other;
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public float getValue() {
            return percent;
        }

        @Override
        public float getMaxValue() {
            return maxValue;
        }

        @Override
        public float getRatio() {
            // Clamped to [0, 1]: a percent of 150 against 100 gives 1, and a negative percent
            // gives 0.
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
     * Both readings start at 0, so the first sample measures from process start and boot rather
     * than from an earlier call.
     */
    public static volatile long lastCpuTime;
    public static volatile long lastWallTime;
    // cpu核心数
    public static volatile int cachedCoreCount = -1;

    @Override
    public String getName() {
        return "CPU";
    }

    @Override
    public Metric sample(Application application) {
        CpuSample sample = new CpuSample("CPU", 100f);

        // 可用核心数
        if (cachedCoreCount < 0) {
            FileReader fr = null;
            BufferedReader br = null;
            // Stays 0 if reading the file throws, and that 0 is cached. Only a negative cache
            // triggers a read, so the file is not parsed again for the life of the process.
            int cores = 0;
            try {
                fr = new FileReader("/proc/cpuinfo");
                br = new BufferedReader(fr);
                String text;
                while ((text = br.readLine()) != null) {
                    text = text.toLowerCase(Locale.ROOT);
                    // Lowercasing and stripping spaces, tabs, CR, LF and backspace turns a line
                    // such as "processor\t: 3" into "processor:3". That splits into exactly two
                    // parts, and id 3 lies in range, so it is counted.
                    text = text.replaceAll("[ \t\r\n\b]", "");
                    if (text.startsWith("processor:")) {
                        String[] array = text.split(":");
                        if (2 == array.length
                                && !TextUtils.isEmpty(array[1])
                        ) {
                            int coreId = -1;
                            try {
                                coreId = Integer.parseInt(array[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (coreId >= MIN_VALID_CPU_ID && coreId < MAX_VALID_CPU_ID) {
                                cores++;
                            }
                        }
                    } else if (text.startsWith("Hardware:")) {
                        // 忽略
                    }
                }
            } catch (Exception e) {
                // 读取失败时核心数记为 0
                cores = 0;
                e.printStackTrace();
            } finally {
                if (null != br) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (null != fr) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            cachedCoreCount = cores;
            sample.activeCores = cachedCoreCount;
        } else {
            sample.activeCores = cachedCoreCount;
        }
        // 总核心数
        sample.totalCores = Runtime.getRuntime().availableProcessors();

        long curCpuTime = 0;

        // Milliseconds since boot, including time spent in deep sleep.
        long curWallTime = SystemClock.elapsedRealtime();

        // 获取当前cpu相关时间
        try (BufferedReader cpuStat = new BufferedReader(new FileReader("/proc/self/stat"))) {
            // The first line is split on single spaces, and indices 13 to 16 are summed. If the
            // read throws IOException, curCpuTime stays 0.
            String[] cpuInfos = cpuStat.readLine().split(" ");
            long totalTime = parseLongOrDefault(cpuInfos[13], 0L);
            long sysTime = parseLongOrDefault(cpuInfos[14], 0L);
            long waitingTimeByChildren = parseLongOrDefault(cpuInfos[15], 0L);
            long workTimeByChildren = parseLongOrDefault(cpuInfos[16], 0L);
            curCpuTime = totalTime + sysTime + waitingTimeByChildren + workTimeByChildren;
        } catch (IOException e) {
            e.printStackTrace();
            curCpuTime = 0;
        }
        // Growth of CPU time over growth of wall time since the last call. For example, CPU time
        // rising by 50 while wall time rises by 1000 gives 0.05, which the int cast below turns
        // into percent 5.
        float idle = (float) (curCpuTime - lastCpuTime);
        float total = curWallTime - lastWallTime;
        // If two calls land in the same millisecond, total is 0 and float division yields NaN or
        // infinity. The int cast then turns NaN into 0 and positive infinity into
        // Integer.MAX_VALUE.
        float percent = idle / total;

        // Stored so the next call measures from this one. A failed stat read stores 0, so the next
        // delta again covers the full CPU time.
        lastCpuTime = curCpuTime;
        lastWallTime = curWallTime;
        sample.percent = (int) (percent * 100);

        return sample;
    }

    @Override
    public boolean showNext() {
        return false;
    }

}
