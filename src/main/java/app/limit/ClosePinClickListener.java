/*
 * Handles a tap on the pin panel's close button. It first stores the current pin id for the
 * panel's side in PinPanel.lastPinName, so later shows collapse to the badge. It then slides the
 * panel away and reports the click to the analytics helper.
 */
package app.limit;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

public final class ClosePinClickListener implements View.OnClickListener {
    public final PinPanel panel;
    public final boolean isSelf;

    public ClosePinClickListener(PinPanel pinPanel, boolean z) {
        this.panel = pinPanel;
        this.isSelf = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PinPanel pinPanel = this.panel;
        boolean z = this.isSelf;
        Objects.requireNonNull(pinPanel);
        String pinName = PinPanel.getPinName(z);
        // An empty id leaves lastPinName unchanged, so an earlier remembered id is not wiped by
        // this close.
        if (!TextUtils.isEmpty(pinName)) {
            PinPanel.lastPinName = pinName;
        }
        pinPanel.hidePanelAnimated();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
