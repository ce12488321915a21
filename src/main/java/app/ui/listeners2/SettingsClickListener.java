/*
 * Click handler on the home tabs that sends a stats event. While the host's activity is alive, it
 * asks for all the permissions in PermissionHelper on Android 6.0 and later, with request code 10.
 * On older versions it builds an intent whose action depends on tabMode being 2 or 3, and starts
 * it only when some activity resolves it. The click is then reported to analytics.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog6.PermissionHelper;
import app.home2.HomeTabsFragment;
import app.media2.MediaUtils;
import app.util.StatsReporter;

import java.nio.charset.StandardCharsets;

public class SettingsClickListener implements View.OnClickListener
{
    public final HomeTabsFragment host;

    public SettingsClickListener(HomeTabsFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // The event is reported before the alive check, so clicks on a detached fragment still
        // count.
        StatsReporter.report(309, "");
        if (host.isActivityAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The results come back to the fragment's onRequestPermissionsResult under request
                // code 10.
                host.requestPermissions(PermissionHelper.permissionsAll, 10);
            } else {
                MediaUtils.getPackageName2();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Any tabMode other than 2 or 3 leaves the intent's action unset.
                if (host.tabMode == 2) {
                    byte[] encoded = new byte[]{};
                    byte[] key = new byte[]{(byte) 0xC2, (byte) 0xE9};
                    for (int i = 0; i < 25; i++) {
                        encoded[i] ^= key[i % key.length];
                    }
                    intent.setAction(new String(encoded, StandardCharsets.UTF_8));
                } else if (host.tabMode == 3) {
                    byte[] encoded = new byte[]{};
                    byte[] key = new byte[]{(byte) 0x44, (byte) 0x99};
                    for (int i = 0; i < 41; i++) {
                        encoded[i] ^= key[i % key.length];
                    }
                    intent.setAction(new String(encoded, StandardCharsets.UTF_8));
                }
                // Checking resolveActivity first avoids an ActivityNotFoundException when nothing
                // handles the intent.
                if (intent.resolveActivity(host.attachedActivity.getPackageManager()) != null) {
                    host.startActivity(intent);
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
