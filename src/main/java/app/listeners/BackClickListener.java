/*
 * Back button handler that hides the host's loading indicator before handing the press to the
 * activity's onBackPressed, then logs the click.
 */
package app.listeners;

import android.view.View;

import app.share.ForwardMsgFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackClickListener implements View.OnClickListener
{
    public final ForwardMsgFragment host;

    public BackClickListener(ForwardMsgFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    @SuppressWarnings("deprecation")
    public void onClick(View view) {
        host.hideLoading();
        // This runs the same back handling as the system back key, so any back logic in the
        // activity also applies to this button.
        host.getActivity().onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
