/*
 * Clickable action part of the hint text in MessageListActivity; a click on it only reports the
 * click to Sensors Data auto-tracking.
 */
package app.group;

import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.MessageListActivity;

public class CancelClickListener extends ClickableSpan {
    public final MessageListActivity owner;

    public CancelClickListener(MessageListActivity activity) {
        this.owner = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
