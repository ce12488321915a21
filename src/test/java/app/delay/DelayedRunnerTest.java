package app.delay;

import static org.junit.Assert.assertEquals;


import android.app.Application;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The repeating main-thread task that the gift combo runs while the send button is held.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayedRunnerTest {

    @Test
    public void taskRepeatsAfterEachDelayUntilCancelled() {
        AtomicInteger runs = new AtomicInteger();
        Runnable task = runs::incrementAndGet;
        DelayedRunner runner = DelayedRunner.getInstance();
        ShadowLooper looper = ShadowLooper.shadowMainLooper();

        runner.scheduleRepeating(task, 100);
        looper.idleFor(Duration.ofMillis(99));
        assertEquals(0, runs.get());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.get());
        looper.idleFor(Duration.ofMillis(300));
        assertEquals(4, runs.get());

        runner.cancel(task);
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals(4, runs.get());
    }
}
