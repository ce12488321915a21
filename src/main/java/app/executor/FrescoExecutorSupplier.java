package app.executor;

import android.os.Process;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Thread pools that the image pipeline runs its disk, decode and background work on. */
public class FrescoExecutorSupplier implements ExecutorSupplier {
    private static final int NUM_IO_BOUND_THREADS = 2;
    private static final int NUM_LIGHTWEIGHT_BACKGROUND_THREADS = 1;

    private final Executor ioBoundExecutor;
    private final Executor decodeExecutor;
    private final Executor backgroundExecutor;
    private final Executor lightWeightBackgroundExecutor;
    private final ScheduledExecutorService backgroundScheduledExecutor;

    public FrescoExecutorSupplier() {
        int cpuCount = Math.max(1, Runtime.getRuntime().availableProcessors());
        ioBoundExecutor = Executors.newFixedThreadPool(NUM_IO_BOUND_THREADS,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoIoBoundExecutor", true));
        decodeExecutor = Executors.newFixedThreadPool(cpuCount,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoDecodeExecutor", true));
        backgroundExecutor = Executors.newFixedThreadPool(cpuCount,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoBackgroundExecutor", true));
        lightWeightBackgroundExecutor = Executors.newFixedThreadPool(NUM_LIGHTWEIGHT_BACKGROUND_THREADS,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoLightWeightBackgroundExecutor", true));
        backgroundScheduledExecutor = Executors.newScheduledThreadPool(cpuCount,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoBackgroundExecutor", true));
    }

    @Override
    public Executor forLocalStorageRead() {
        return ioBoundExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return ioBoundExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public ScheduledExecutorService scheduledExecutorServiceForBackgroundTasks() {
        return backgroundScheduledExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightWeightBackgroundExecutor;
    }

    @Override
    public Executor forThumbnailProducer() {
        return ioBoundExecutor;
    }
}
