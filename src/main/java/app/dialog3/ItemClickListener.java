/*
 * Handles a tap on a GarteViaView. If an entry listener is set, it passes garteViaInfo to the live
 * chat fragment's onGarteViaClick. It then reports a praise detail event and the click to
 * analytics.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;
import app.remote2.PraiseReporter;

public class ItemClickListener implements View.OnClickListener {
    public final GarteViaView owner;

    public ItemClickListener(GarteViaView garteViaView) {
        owner = garteViaView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // entryClickListener must be an AbstractLiveChatFragment.GarteViaEntryListener for the
        // cast to succeed.
        if (owner.entryClickListener != null) {
            ((AbstractLiveChatFragment.GarteViaEntryListener) owner.entryClickListener).fragment.onGarteViaClick(owner.garteViaInfo);
        }
        GarteViaView garteViaView = owner;
        // The sixth argument is 2 when the viewer is the host and 1 otherwise; the report is sent
        // even when no entry listener is set.
        PraiseReporter.reportPraiseDetail(garteViaView.trackSourceId, garteViaView.trackPageId, 20, 0, "", garteViaView.host ? 2 : 1, 2, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
