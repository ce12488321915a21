package device;

import android.content.Context;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Samples the system CPU load from /proc/stat while the RTC bridge lives. */
public class CpuMonitor {
    public static final String logTag = "CpuMonitor";
    public static final String STAT_FILE = "/proc/stat";
    public static final long SAMPLE_INTERVAL_MS = 2000;

    public final Context appContext;
    public ScheduledExecutorService worker;

    public long lastTotal;
    public long lastIdle;
    public double cpuLoad;
    public long lastSampleTime;

    public CpuMonitor(Context context) {
        this.appContext = context == null ? null : context.getApplicationContext();
        start();
    }

    public static boolean isEnabled() {
        return new File(STAT_FILE).canRead();
    }

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = Executors.newSingleThreadScheduledExecutor();
        worker.scheduleAtFixedRate(this::sample, 0, SAMPLE_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
    }

    public synchronized double getCpuLoad() {
        return cpuLoad;
    }

    private void sample() {
        long[] times = readStat();
        if (times == null) {
            return;
        }
        synchronized (this) {
            long total = times[0];
            long idle = times[1];
            long totalDiff = total - lastTotal;
            if (lastTotal != 0 && totalDiff > 0) {
                cpuLoad = (double) (totalDiff - (idle - lastIdle)) / totalDiff;
            }
            lastTotal = total;
            lastIdle = idle;
            lastSampleTime = SystemClock.elapsedRealtime();
        }
    }

    // The first line of /proc/stat: "cpu user nice system idle iowait irq softirq ...".
    private static long[] readStat() {
        try (BufferedReader reader = new BufferedReader(new FileReader(STAT_FILE))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            long idle = 0;
            for (int i = 1; i < parts.length; i++) {
                long value = Long.parseLong(parts[i]);
                total += value;
                if (i == 4 || i == 5) {
                    idle += value;
                }
            }
            return new long[]{total, idle};
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }
}
