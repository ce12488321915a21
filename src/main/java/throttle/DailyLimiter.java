/*
 * Limits how often a DispatchRunnable action runs per day, keeping a small JSON record of the last
 * run time and the count in preferences. The preference key is built by appendToken from the user
 * manager.
 */
package throttle;

import android.content.Context;

import app.common.CommonHelper;
import app.core3.DispatchRunnable;
import app.ui7.JsonBuilder;
import app.params.ViewHelper;
import app.support2.Preferences;
import app.session.UserManager;
import app.util.CryptoTables;

public class DailyLimiter {

    /**
     * 每日最多执行 2 次，按日期和次数记录
     */
    public static boolean runWithinDailyLimit(Context context) {
        // A disabled account is refused before any record is read or written.
        if (UserManager.INSTANCE.getAccountDetail().isDisabled()) return false;

        StringBuilder sb = new StringBuilder();
        byte[] data = {};

        String prefKey = ViewHelper.appendToken(UserManager.INSTANCE, sb.append(CryptoTables.tableL.decode(data, new byte[] {})));

        String json = Preferences.getInstance(context).getString(prefKey, "");
        JsonBuilder jb = new JsonBuilder(json);
        long lastDate = jb.optLong(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), 0L);
        long now = System.currentTimeMillis();

        DispatchRunnable r = new DispatchRunnable(context, 14);

        // A new day restarts the record: the action runs, the time becomes now and the count
        // becomes 1. For example, with a last run yesterday and count 2, today's first call runs
        // and stores 1.
        if (!CommonHelper.isSameDay(now, lastDate)) {
            r.run();
            jb.putLong(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), now);
            jb.putInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), 1);
        } else {
            int count = jb.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), 0);
            // On the same day, a count of 2 returns false without running, while a count of 1 runs
            // the action and stores 2.
            if (count >= 2) return false;
            r.run();
            jb.putInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), count + 1);
        }
        // The record is saved only after the action has run; the refused paths return without
        // writing anything.
        Preferences.getInstance(context).putString(prefKey, jb.toString());
        return true;
    }
}
