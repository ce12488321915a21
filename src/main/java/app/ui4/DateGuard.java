/*
 * Reports whether the current date, formatted from a fresh Calendar, differs from the date last
 * saved in preferences under KEY_DATE.
 */
package app.ui4;

import java.util.Calendar;

import app.core3.AppManager;
import app.live.ui2.UiUtils;
import app.support2.Preferences;

public class DateGuard {
    public static final int DEFAULT_STATE = 0;

    public static boolean isDateChanged() {
        Calendar calendar = Calendar.getInstance();
        String date = UiUtils.formatDatePart(calendar, 1, new StringBuilder(), "", 6);
        String saved = Preferences.getInstance(AppManager.application).getString(Preferences.KEY_DATE, "");
        // Any difference counts, not just a later date, so a clock set backwards also returns
        // true.
        return !date.equals(saved);
    }
}
