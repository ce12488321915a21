package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's shared timer: a one-shot task is handed to the main thread once and then dropped from
 * the task table; a repeating one goes on until it is cancelled by its id.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerTasksTest {

    private static TimerTask counting(AtomicInteger runs) {
        return new TimerTask() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
    }

    @Test
    public void oneShotRunsOnceOnMainAndRepeatingRunsUntilCancelled() throws InterruptedException {
        AtomicInteger once = new AtomicInteger();
        TimerTask oneShot = counting(once);
        int onceId = TimerTasks.schedule(oneShot, 0);
        for (int wait = 0; wait < 200 && TimerTasks.tasks.containsKey(onceId); wait++) {
            Thread.sleep(10);
        }
        assertFalse(TimerTasks.tasks.containsKey(onceId));
        assertEquals(0, once.get());
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, once.get());

        AtomicInteger repeats = new AtomicInteger();
        TimerTask repeating = counting(repeats);
        int repeatId = TimerTasks.scheduleRepeating(repeating, 0, 5);
        Thread.sleep(100);
        assertTrue(TimerTasks.tasks.containsKey(repeatId));
        TimerTasks.cancelTask(repeatId);
        assertFalse(TimerTasks.tasks.containsKey(repeatId));
        Thread.sleep(100);
        ShadowLooper.shadowMainLooper().idle();
        int afterCancel = repeats.get();
        assertTrue(afterCancel > 1);
        Thread.sleep(50);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(afterCancel, repeats.get());
    }
}
