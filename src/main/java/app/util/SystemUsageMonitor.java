package app.util;

import android.os.Process;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Samples the process's CPU and memory use every few seconds. Readers take lock's read lock while
 * they read usage.
 */
public class SystemUsageMonitor {
    private static final long PERIOD_MS = 3000L;

    private static volatile SystemUsageMonitor instance;

    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public final Usage usage = new Usage();

    private long lastCpuTicks = -1;
    private long lastSampleMs;

    /** Percent of CPU time (all cores) and percent of the heap limit in use. */
    public static class Usage {
        public float cpu;
        public float memory;
    }

    public static SystemUsageMonitor getInstance() {
        if (instance == null) {
            synchronized (SystemUsageMonitor.class) {
                if (instance == null) {
                    instance = new SystemUsageMonitor();
                }
            }
        }
        return instance;
    }

    private SystemUsageMonitor() {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "usage-monitor");
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sample();
            }
        }, 0L, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    private void sample() {
        Runtime runtime = Runtime.getRuntime();
        float memory = (runtime.totalMemory() - runtime.freeMemory()) * 100f / runtime.maxMemory();
        long ticks = readCpuTicks();
        long now = SystemClock.elapsedRealtime();
        float cpu = -1f;
        if (ticks >= 0 && lastCpuTicks >= 0 && now > lastSampleMs) {
            // Clock ticks are 1/100 s on Android.
            float busyMs = (ticks - lastCpuTicks) * 10f;
            cpu = busyMs * 100f / ((now - lastSampleMs) * runtime.availableProcessors());
        }
        lastCpuTicks = ticks;
        lastSampleMs = now;
        lock.writeLock().lock();
        try {
            usage.memory = memory;
            if (cpu >= 0f) {
                usage.cpu = cpu;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    // User plus system time of this process, in clock ticks, or -1 when it can't be read.
    private static long readCpuTicks() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/stat"))) {
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            int end = line.lastIndexOf(')');
            String[] fields = line.substring(end + 2).split(" ");
            // After the name: state is field 0, utime field 11 and stime field 12.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
