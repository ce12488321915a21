/*
 * State of the performance monitor: the collectors it samples, the sampler thread and the app it
 * watches. The slow counter collector is also kept weakly, so the looper monitor can count on it.
 */
package app.perf.metrics;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class AppInfo {

    public static final List<Collector> collectors = new CopyOnWriteArrayList<>();
    public static volatile Collector current;
    public static volatile WeakReference<SlowCounterCollector> collectorRef;

    public static Application application;
    public static volatile boolean stopped = true;
    public static final AtomicLong firstSeenTime = new AtomicLong(0L);
    public static final AtomicLong startTime = new AtomicLong(0L);
    public static int processId;
    public static long sampleInterval;
    public static HandlerThread samplerThread;
    public static Handler samplerHandler;

    public static String packageName;
    public static long versionCode;

    public static void registerCollector(Collector collector) {
        if (collector == null) {
            return;
        }
        collectors.add(collector);
        current = collector;
        if (collector instanceof SlowCounterCollector) {
            collectorRef = new WeakReference<>((SlowCounterCollector) collector);
        }
    }
}
