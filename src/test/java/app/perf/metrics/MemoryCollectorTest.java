package app.perf.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The memory graph of the debug performance monitor: device memory in whole MB, the low-memory
 * flag, and a bar ratio of the app's PSS against 512 MB kept within 0 and 1.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryCollectorTest {

    @Test
    public void sampleReportsDeviceMemoryInMegabytes() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 2048L * 1024 * 1024 + 1024 * 1024 - 1;
        info.threshold = 300L * 1024 * 1024;
        info.lowMemory = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        MemoryCollector.MemorySample sample =
                (MemoryCollector.MemorySample) new MemoryCollector().sample(app);

        assertEquals(2048, sample.availMemMb);
        assertEquals(300, sample.thresholdMb);
        assertTrue(sample.lowMemory);
    }

    @Test
    public void ratioIsPssAgainst512AndClamped() {
        MemoryCollector.MemorySample sample = new MemoryCollector.MemorySample("MEM", 512f);
        sample.totalPssMb = 256;
        assertEquals(0.5f, sample.getRatio(), 0f);
        sample.totalPssMb = 700;
        assertEquals(1f, sample.getRatio(), 0f);
        sample.totalPssMb = -1;
        assertEquals(0f, sample.getRatio(), 0f);
    }
}
