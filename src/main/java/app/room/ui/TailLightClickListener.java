/*
 * Opens the dialog that NameTailLightBean.buildDialog builds from the viewed user's nameTailLight
 * when a view is clicked, then reports the click to analytics.
 */
package app.room.ui;

import android.view.View;

import com.zalvirix.immsgmodel.NameTailLightBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.anchor.UserCardDialog;
import app.dialog9.SafeDialog;

public class TailLightClickListener implements View.OnClickListener {

    public final UserCardDialog host;

    public TailLightClickListener(UserCardDialog host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Requires host.userInfo to be set before any click, since its nameTailLight is read
        // directly. When the builder returns null, showing is skipped but the click is still
        // reported.
        SafeDialog dialog = NameTailLightBean.buildDialog(host.activity, host.userInfo.nameTailLight);
        if (dialog != null) {
            dialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
