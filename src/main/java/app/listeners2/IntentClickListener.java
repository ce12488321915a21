package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.SettingsActivity;

/** Opens the system's notification settings of this app from the settings screen. */
public class IntentClickListener implements View.OnClickListener {
    public final SettingsActivity owner;

    public IntentClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (owner != null) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, owner.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", owner.getPackageName(), null));
            }
            owner.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
