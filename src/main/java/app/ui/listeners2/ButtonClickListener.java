/*
 * Handles both buttons of the guide that asks the user to turn on notifications. Any click ends
 * the guide by dropping the reporter's dialog. The confirm button then opens the system
 * notification settings for this app.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.plusme.live.R;

// 关注后的开启通知引导：点确认按钮打开本应用的通知设置，任一按钮都结束这次引导
public class ButtonClickListener implements View.OnClickListener {
    public final EventReporter reporter;
    public final Activity activity;

    public ButtonClickListener(EventReporter reporter, Activity activity) {
        this.reporter = reporter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cleared before the id check, so both buttons end the guide. Only R.id.bia
        // on an activity that is not finishing goes on to open settings.
        reporter.dialog = null;
        if (v.getId() != R.id.bia || activity.isFinishing()) {
            return;
        }
        Intent intent;
        // The per-app notification settings screen exists from Android 8.0 (O). Older versions
        // open the app's details page through a package: uri instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
