/*
 * Forwards a link-span click to the wrapped listener when one is set, then always reports the
 * click to the Sensors Data auto-track helper.
 */
package app.widget;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClickListenerWrapper implements LinkSpan.ClickListener {
    public final LinkSpan.ClickListener listener;

    /**
     * Only the listener is kept; the MentionTextView argument is not stored.
     */
    public ClickListenerWrapper(MentionTextView view, LinkSpan.ClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
