package app.rendabex.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rendabex.PkInviteView;

/** Reject button of a PK invite card: the card is taken off the screen. */
public class ActionClickListener implements View.OnClickListener {
    public final PkInviteView inviteView;

    public ActionClickListener(PkInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        inviteView.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
