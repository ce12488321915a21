package androidx.appcompat.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import app.thread.HandlerExecutor;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules sync's worker (a_2's case 19): tasks run on the worker's own thread, and the thread
 * ends once ten seconds pass without a task; each task starts those ten seconds again.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerExecutorIdleTest {

    @Test
    public void workerEndsAfterTenIdleSeconds() throws InterruptedException {
        HandlerExecutor executor = new HandlerExecutor();
        AtomicInteger runs = new AtomicInteger();
        executor.initThread();
        HandlerThread thread = executor.thread;
        Looper worker = thread.getLooper();

        executor.execute(runs::incrementAndGet);
        shadowOf(worker).idleFor(Duration.ofSeconds(9));
        assertEquals(1, runs.get());
        executor.execute(runs::incrementAndGet);
        shadowOf(worker).idleFor(Duration.ofSeconds(9));
        assertEquals(2, runs.get());
        assertNotNull(executor.thread);

        shadowOf(worker).idleFor(Duration.ofSeconds(1));
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertNull(executor.thread);
    }
}
