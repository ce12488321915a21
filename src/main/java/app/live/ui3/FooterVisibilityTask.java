/*
 * Runnable that hides the main activity's footer when today's check-in is recorded and shows it
 * otherwise. It does nothing once the activity is destroyed or has no footer.
 */
package app.live.ui3;

import android.view.View;

import app.main.MainActivity;

import app.checkin.task.CheckInManager;

/**
 * Hides the footer once today's check-in is done, shows it otherwise.
 */
public class FooterVisibilityTask implements Runnable {

    public final MainActivity host;

    public FooterVisibilityTask(MainActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Guards against touching the view after teardown or before the footer exists.
        if (host.destroyed || host.footerView == null) return;
        if (CheckInManager.Holder.INSTANCE.isCheckedToday()) {
            host.footerView.setVisibility(View.GONE);
        } else {
            host.footerView.setVisibility(View.VISIBLE);
        }
    }
}
