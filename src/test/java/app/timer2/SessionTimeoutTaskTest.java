package app.timer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import service.ChatSession;

/**
 * The customer-service session's idle timer: each tick counts a second without a reply, and the
 * session ends itself once more than 1800 have passed, on either of its two timers.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTimeoutTaskTest {

    private static void assertStopsAfter1800IdleSeconds(boolean userInfoTimer) {
        ChatSession session = Robolectric.buildService(ChatSession.class).create().get();
        session.zhiChiConfig.userInfoTimeTask = userInfoTimer;
        SessionTimeoutTask tick = new SessionTimeoutTask(session);

        for (int second = 0; second < 1801; second++) {
            tick.run();
        }
        assertEquals(1801, userInfoTimer ? session.zhiChiConfig.paseReplyTimeUserInfo
                : session.zhiChiConfig.paseReplyTimeCustoms);
        assertFalse(shadowOf(session).isStoppedBySelf());

        tick.run();
        assertTrue(shadowOf(session).isStoppedBySelf());
    }

    @Test
    public void sessionStopsOnlyAfterMoreThan1800IdleSeconds() {
        assertStopsAfter1800IdleSeconds(false);
    }

    @Test
    public void userInfoTimerCountsAndStopsTheSessionToo() {
        assertStopsAfter1800IdleSeconds(true);
    }
}
