/*
 * Tasks shared through static instances and told apart by mode. The stats task (instance, also
 * INSTANCE) has SessionMonitor report the session, which it does at most once after ten minutes
 * without activity; it runs when the splash is set up and when the app comes back to the
 * foreground. emptyIdTask tells the user that there is no legion to share to.
 */
package app.checklist;

import android.widget.Toast;

import com.plusme.live.R;

import app.core3.AppManager;
import app.session4.SessionMonitor;
import app.util3.ToastUtils;

public final class AppStats implements Runnable {
    public static final AppStats instance = new AppStats(0);
    public static final AppStats INSTANCE = instance;
    public static final AppStats emptyIdTask = new AppStats(1);

    public final int mode;

    public AppStats(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            SessionMonitor.reportSession();
        } else {
            ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.legion_share_no_legion, Toast.LENGTH_SHORT);
        }
    }
}
