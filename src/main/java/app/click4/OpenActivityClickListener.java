/*
 * Handles a tap by starting HomeActivity from the menu's context. It then stores the current time,
 * in whole seconds, in preferences under a key made of KEY_PREFIX and the user's token, and
 * reports event 201801.
 */
package app.click4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.core3.AppManager;
import app.follow.HomeActivity;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class OpenActivityClickListener implements View.OnClickListener {
    public OpenActivityClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Context context = host.context;
        int i = HomeActivity.INITIAL_TAB;
        Intent newIntent = new Intent(context, HomeActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it, Android can reject the startActivity call.
        if (!(context instanceof Activity)) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(newIntent);

        Preferences instance = Preferences.getInstance(AppManager.application);
        String token = UserManager.instance.getToken();
        // Integer division truncates, so 5999 ms becomes 5 seconds.
        long time = System.currentTimeMillis() / 1000;

        Objects.requireNonNull(instance);
        // The key includes the token, so each account keeps its own timestamp.
        instance.putLong(Preferences.KEY_PREFIX + token, time);

        StatsReporter.reportEvent(201801, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
