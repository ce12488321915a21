package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.AccountInfoActivity;
import app.ui8.SettingsActivity;

public class StartPageClickListener implements View.OnClickListener {
    public final SettingsActivity context;

    public StartPageClickListener(SettingsActivity settingsActivity) {
        context = settingsActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        if (context != null) {
            context.startActivity(new Intent(context, AccountInfoActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
