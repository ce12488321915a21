package com.beldetia.apollo.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The heartbeat of the live room's timed tasks: a timer capped by duration beats each interval,
 * its last beat only the part left, and ends as finished; a stopped timer reports the part of the
 * interval it ran and ends unfinished.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartTimerTest {

    private static class Recorder extends HeartTimer {
        final List<Long> hearts = Collections.synchronizedList(new ArrayList<>());
        final List<Boolean> ends = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch reports;

        Recorder(long interval, long duration, int reports) {
            super(interval, duration);
            this.reports = new CountDownLatch(reports);
        }

        Recorder(long interval, int count, int reports) {
            super(interval, count);
            this.reports = new CountDownLatch(reports);
        }

        @Override
        public void heart(long duration) {
            hearts.add(duration);
            reports.countDown();
        }

        @Override
        public void end(boolean isSuccess) {
            ends.add(isSuccess);
            reports.countDown();
        }
    }

    @Test
    public void durationCapEndsFinishedAfterAPartialLastBeat() throws InterruptedException {
        Recorder timer = new Recorder(1000L, 2500L, 4);
        timer.rest();
        timer.syncNextHeartTime();
        assertEquals(SystemClock.uptimeMillis() + 1000, timer.getNextHeartTime());

        assertFalse(timer.heartSignal());
        assertFalse(timer.heartSignal());
        assertEquals(SystemClock.uptimeMillis() + 500, timer.getNextHeartTime());
        assertTrue(timer.heartSignal());
        assertFalse(timer.heartSignal());

        assertTrue(timer.reports.await(5, TimeUnit.SECONDS));
        List<Long> hearts = new ArrayList<>(timer.hearts);
        Collections.sort(hearts);
        assertEquals(List.of(500L, 1000L, 1000L), hearts);
        assertEquals(List.of(true), timer.ends);
        assertEquals(2500L, timer.getTimerDuration());
    }

    @Test
    public void stopReportsThePartOfTheIntervalRunAndEndsUnfinished() throws InterruptedException {
        Recorder timer = new Recorder(1000L, 3, 3);
        timer.rest();
        timer.syncNextHeartTime();
        assertFalse(timer.heartSignal());
        ShadowSystemClock.advanceBy(300, TimeUnit.MILLISECONDS);

        timer.stop();
        timer.stop();
        assertTrue(timer.reports.await(5, TimeUnit.SECONDS));
        List<Long> hearts = new ArrayList<>(timer.hearts);
        Collections.sort(hearts);
        assertEquals(List.of(300L, 1000L), hearts);
        assertEquals(List.of(false), timer.ends);
        assertEquals(1300L, timer.getTimerDuration());
        assertFalse(timer.heartSignal());
    }
}
