package app.async;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Handing work to the main thread: inline when already on it, queued from other threads, and
 * once only when the main queue goes idle.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainHandlerTest {

    @Test
    public void runOnUiThreadRunsInlineOnMainAndQueuesFromOtherThreads() throws InterruptedException {
        AtomicInteger runs = new AtomicInteger();

        MainHandler.runOnUiThread(runs::incrementAndGet);
        assertEquals(1, runs.get());

        Thread worker = new Thread(() -> MainHandler.runOnUiThread(runs::incrementAndGet));
        worker.start();
        worker.join();
        assertEquals(1, runs.get());
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(2, runs.get());
    }

    @Test
    public void idleTaskRunsOnceWhenTheMainQueueIsIdle() {
        AtomicInteger runs = new AtomicInteger();

        MainHandler.postWhenIdle(runs::incrementAndGet);
        assertEquals(0, runs.get());
        MainHandler.post(() -> { });
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, runs.get());

        MainHandler.post(() -> { });
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, runs.get());
    }
}
