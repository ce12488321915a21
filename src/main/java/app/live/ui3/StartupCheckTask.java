/*
 * Runnable that updates the app badge count. A positive mode is used directly as the count. A zero
 * or negative mode clears the badge to 0 only when the show-badge preference is off.
 */
package app.live.ui3;

import app.ads.query.BadgeUtil;
import app.main.MainActivity;
import app.support2.Preferences;

public class StartupCheckTask implements Runnable {

    public final MainActivity activity;
    public final int mode;

    public StartupCheckTask(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode > 0) {
            // E.g. mode 5 sets the badge to 5 and skips the preference check.
            BadgeUtil.updateBadgeCount(this.activity, mode);
            return;
        }
        MainActivity ctx = this.activity;
        int count = BadgeUtil.DEFAULT_COUNT;
        // With mode 0 and the preference absent, it reads false and the badge is set to 0; with
        // the preference true, run ends without touching the badge.
        if (!Preferences.getInstance(ctx).getBoolean(Preferences.KEY_SHOW_BADGE, false)) {
            BadgeUtil.updateBadgeCount(ctx, 0);
            return;
        }
    }
}
