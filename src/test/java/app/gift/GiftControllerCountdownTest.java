package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import app.gift.giftset.CountdownManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The countdowns of time-limited gifts in the gift panel: a gift's seconds run down with the
 * clock and stop at zero, a running countdown is not restarted by a later one unless that one is
 * zero, -1 stands for a gift without end, and the shared timer ticks the time left (with one
 * second to spare).
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftControllerCountdownTest {

    @Test
    public void giftCountdownsRunDownAndAreRestartedOnlyWhenOverOrZero() {
        GiftController controller = new GiftController();
        CountdownManager countdowns = CountdownManager.InstanceHolder.INSTANCE;

        controller.scheduleCountdown("gift-1", 60);
        assertEquals(60, countdowns.getRemainingSeconds("gift-1"));
        assertNotNull(countdowns.timer);

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(50, countdowns.getRemainingSeconds("gift-1"));
        assertEquals(51, countdowns.elapsedSeconds);

        controller.scheduleCountdown("gift-1", 90);
        assertEquals(50, countdowns.getRemainingSeconds("gift-1"));
        controller.scheduleCountdown("gift-1", 0);
        assertEquals(0, countdowns.getRemainingSeconds("gift-1"));
        controller.scheduleCountdown("gift-1", 90);
        assertEquals(90, countdowns.getRemainingSeconds("gift-1"));

        controller.scheduleCountdown("gift-2", -1);
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
        assertEquals(0, countdowns.getRemainingSeconds("gift-1"));
        assertEquals(-1, countdowns.getRemainingSeconds("gift-2"));
        assertEquals(0, countdowns.getRemainingSeconds("gift-3"));
    }
}
