package com.beldetia.user.checkin.presenter.utils;

import android.text.TextUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import app.checkin.task.CheckInManager;
import app.session.UserManager;

// Helpers of the daily check-in: whether it is on, whether today's is done, and the days of the
// check-in week, which starts on Monday
public class CheckInUtil {

    // The ad scenes that reward a check-in
    public enum AdScene {
        SIGN_IN("sign_in");

        public final String key;

        AdScene(String key) {
            this.key = key;
        }
    }

    // Posted on the event bus when a check-in went through
    public enum CheckInStatus {
        SUCCESS
    }

    // The names of the check-in days, Monday first
    public static final String[] dayMessages = buildDayMessages();

    private static String[] buildDayMessages() {
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        String[] days = new String[7];
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            days[toCheckInDay(day) - 1] = weekdays[day];
        }
        return days;
    }

    // Calendar's day of the week (Sunday 1 to Saturday 7) as the day of the check-in week
    // (Monday 1 to Sunday 7)
    public static int toCheckInDay(int dayOfWeek) {
        return (dayOfWeek + 5) % 7 + 1;
    }

    public static String dayKey(int dayOfWeek) {
        return String.valueOf(toCheckInDay(dayOfWeek));
    }

    public static String getSceneKey(AdScene scene) {
        return scene.key;
    }

    public static String getAdUnitId(AdScene scene) {
        return scene.key;
    }

    // Check-in belongs to a signed-in account
    public static boolean isCheckInEnabled() {
        return !TextUtils.isEmpty(UserManager.instance.getToken());
    }

    public static boolean isEnabled() {
        return isCheckInEnabled();
    }

    public static boolean isAdEnabled() {
        return isCheckInEnabled();
    }

    public static boolean isActionEnabled() {
        return isCheckInEnabled();
    }

    public static boolean hasCheckedIn() {
        return CheckInManager.Holder.INSTANCE.isCheckedToday();
    }

    // Today's check-in is still open
    public static boolean isCheckInActive() {
        return isCheckInEnabled() && !hasCheckedIn();
    }

    public static boolean shouldShowCheckIn() {
        return isCheckInActive();
    }
}
